/*
 * Retrofit callback for a staff member's sign-off of a child's attendance. Both outcomes hide the
 * loading indicator on the presenter's current view and show a single message resource.
 */
package app.childattendance;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import app.mvp.base.MvpView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply to a staff member signing a child's attendance: loading stops and the outcome is shown. */
public final class ChildAttendanceCallback implements Callback<BaseEntity> {
    public final ChildAttendancePresenter presenter;
    public final BaseActivity activity;
    public final ChildDetailEntity child;

    public ChildAttendanceCallback(ChildAttendancePresenter presenter, BaseActivity activity, ChildDetailEntity child) {
        this.presenter = presenter;
        this.activity = activity;
        this.child = child;
    }

    @Override
    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        MvpView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            // Success is judged only by the HTTP status and the body is not inspected, so any 2xx
            // reply shows attendance_signed.
            view.showMessageRes(response.isSuccessful() ? R.string.attendance_signed : R.string.something_went_wrong);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        // A network or conversion failure shows the same something_went_wrong message as a non-2xx
        // reply. When no view is attached, both callbacks do nothing.
        MvpView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showMessageRes(R.string.something_went_wrong);
        }
    }
}
