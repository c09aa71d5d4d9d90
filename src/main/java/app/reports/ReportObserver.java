/*
 * Turns a Retrofit reply to an update call into a message on the report presenter's view. A 2xx
 * reply shows the saved notice, any other reply shows the HTTP status message, and a failed call
 * shows the throwable's message.
 */
package app.reports;

import app.report.ReportPresenter;
import app.report.ReportView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply to a sunscreen update: the sunscreen page says whether it was saved. */
public final class ReportObserver implements Callback<BaseEntity> {
    public final ReportPresenter presenter;

    public ReportObserver(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        ReportView view = presenter.view;
        // The view is read when the reply arrives; if the presenter has none by then, the result
        // is dropped silently.
        if (view == null) {
            return;
        }
        // isSuccessful only checks for a 2xx code; the body is not looked at.
        if (response.isSuccessful()) {
            view.showMessageRes(R.string.saved_successfully);
        } else {
            view.showError(response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        ReportView view = presenter.view;
        if (view != null) {
            // The message may be null, and it is passed on as it is.
            view.showError(t.getMessage());
        }
    }
}
