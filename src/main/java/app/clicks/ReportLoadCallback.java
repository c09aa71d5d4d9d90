/*
 * Retrofit callback that passes the response body, as a list, to showVisitors and then hides the
 * loading. The body is passed even when it is null, as it is for an HTTP error. On failure it only
 * hides the loading and does not call BaseCallback's onFailure.
 */
package app.clicks;

import androidx.annotation.NonNull;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class ReportLoadCallback extends BaseCallback {
    public final AttendancePresenter presenter;

    public void onResponse(@NonNull Call call, @NonNull Response response) {
        DataView dataView = presenter.view;
        if (dataView != null) {
            dataView.showVisitors((List) response.body());
        }

        dataView = presenter.view;
        if (dataView != null) {
            dataView.hideLoading();
        }

    }

    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        DataView dataView = presenter.view;
        if (dataView != null) {
            dataView.hideLoading();
        }
    }

    public ReportLoadCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }
}
