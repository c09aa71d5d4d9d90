/*
 * Delivers the staff list request to StaffProfilePresenter's view. A response hides loading and
 * shows the body as a new ArrayList, or an empty one when the body is null. A failure hides
 * loading and shows the something_went_wrong message. Both paths stop at once when no view is
 * attached.
 */
package profile;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the centre's staff (as an ArrayList, never null) to the staff profiles screen. */
public final class StaffProfileCallback implements Callback<List<UserEntity>> {
    public final StaffProfilePresenter presenter;

    public StaffProfileCallback(StaffProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NonNull Call<List<UserEntity>> call, @NonNull Response<List<UserEntity>> response) {
        StaffProfileView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        // Retrofit gives a null body for an error response, so an error status shows an empty list
        // rather than a message.
        view.showStaffList(response.body() != null ? new ArrayList<>(response.body()) : new ArrayList<>());
    }

    @Override
    public void onFailure(@NonNull Call<List<UserEntity>> call, @NonNull Throwable t) {
        StaffProfileView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        view.showMessageRes(R.string.something_went_wrong);
    }
}
