/*
 * Delivers the Retrofit result of a goal-list request to the view currently held by
 * GarnoToPresenter. Success and failure both end the loading state. A successful response with a
 * body then goes to showGoals. The view is read from the presenter at each use and skipped when
 * null, so a detached screen receives nothing.
 */
package app.garnoto;

import app.api.BaseCallback;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class GarnoToCallback extends BaseCallback<List<GarnoToEntity>> {
    public final GarnoToPresenter presenter;
    public GarnoToCallback(final GarnoToPresenter garnoToPresenter) {
        super(); this.presenter = garnoToPresenter;}
    @Override
    public void onFailure(final Call<List<GarnoToEntity>> apiCall, final Throwable th) {
        super.onFailure(apiCall, th);
        final GarnoToView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onResponse(final Call<List<GarnoToEntity>> apiCall, final Response<List<GarnoToEntity>> apiResponse) {
        // A non-success code or an empty body is routed through onFailure instead, for example a
        // 500 becomes "Unexpected response code 500", so the view still has its loading hidden.
        if (!apiResponse.isSuccessful() || apiResponse.body() == null) {
            onFailure(apiCall, new IllegalStateException("Unexpected response code " + apiResponse.code()));
            return;
        }
        final GarnoToView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
        final GarnoToView view2 = presenter.view;
        if (view2 != null) {
            // The response body is shown as the goal list.
            view2.showGoals(apiResponse.body());
        }
    }
}
