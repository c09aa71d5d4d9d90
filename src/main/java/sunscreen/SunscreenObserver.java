/*
 * Ends the loading state and passes the report list to the sunscreen view as a fresh ArrayList. A
 * null body gives an empty list; Retrofit's body() is null for an unsuccessful response. A failure
 * hides loading and shows the error message. With no view attached, the result is dropped.
 */
package sunscreen;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.ReportEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Today's sunscreen applications: loading ends and they go to the screen as an ArrayList. */
public final class SunscreenObserver implements Callback<List<ReportEntity>> {
    public final SunscreenDetailPresenter presenter;

    public SunscreenObserver(SunscreenDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<ReportEntity>> call, Response<List<ReportEntity>> response) {
        SunscreenDetailView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        List<ReportEntity> body = response.body();
        view.showReports(body == null ? new ArrayList<ReportEntity>() : new ArrayList<>(body));
    }

    @Override
    public void onFailure(Call<List<ReportEntity>> call, Throwable t) {
        SunscreenDetailView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(t.getMessage());
        }
    }
}
