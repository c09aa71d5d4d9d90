/*
 * Retrofit callback for a status request. Success and failure both call showProgress(true) on the
 * presenter's view, and the failure path does so after BaseCallback's own handling. The response
 * body is never read, so the view learns only that the request has finished.
 */
package app.clicks;

import androidx.annotation.NonNull;

import app.api.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class StatusCallback extends BaseCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        DataView dataView = presenter.view;
        if (dataView != null) {
            dataView.showProgress(true);
        }

    }

    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        super.onFailure(call, t);
        DataView dataView = presenter.view;
        if (dataView != null) {
            dataView.showProgress(true);
        }

    }

    public StatusCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }
}
