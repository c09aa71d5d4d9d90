/*
 * Handles a response for RosterSorter's presenter. It first hides the loading indicator. If the
 * response has a body, it then tells the view whether the body's result equals
 * "successfully_logged". A null view skips only that view's step.
 */
package app.timesheet;

import au.com.dortelio.entity.BaseEntity;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.base.MvpView;

public final class LoginCallback extends BaseCallback<BaseEntity> {
    public final RosterSorter presenter;

    @Override
    public void onResponse(
            Call<BaseEntity> call,
            Response<BaseEntity> response
    ) {
        MvpView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }

        BaseEntity entity = (BaseEntity) response.body();
        // Retrofit gives a null body for unsuccessful responses, so those end here with loading
        // already hidden.
        if (entity == null) return;

        StaffTimeSheetsView view2 = presenter.view;
        if (view2 != null) {
            view2.onLogResult(
                "successfully_logged".equals(
                    entity.getResult()
                )
            );
        }
    }

    public LoginCallback(RosterSorter rosterSorter) {
        super();
        presenter = rosterSorter;
    }
}
