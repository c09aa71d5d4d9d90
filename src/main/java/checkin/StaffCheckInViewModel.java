/*
 * checkIn builds the request body from the session values in AppPrefs and the chosen room, then
 * enqueues it. Both the reply and a failure end loading and call onCheckedIn. The view is read
 * again in each callback, so a screen detached during the request gets nothing.
 */
package checkin;

import androidx.annotation.NonNull;

import api.ApiClient;
import app.api.BaseCallback;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import utils.AppPrefs;

/**
 * Presenter of the staff room check-in: checkIn sends POST staff/status/update
 * {"staff":{Token,StaffId,CentreId,RoomId,RoomName,Status:"checkin"}}.
 */
public final class StaffCheckInViewModel extends BasePresenter<StaffCheckInView> {

    public final void checkIn(RoomEntity room) {
        StaffCheckInView view = this.view;
        if (view != null) {
            view.showLoading();
        }
        JsonObject staff = new JsonObject();
        // Missing session values are sent as empty strings, not left out.
        staff.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""));
        staff.addProperty("StaffId", AppPrefs.getString("pref_user_id", ""));
        staff.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""));
        staff.addProperty("RoomId", room.getRoomId());
        staff.addProperty("RoomName", room.getRoomName());
        staff.addProperty("Status", "checkin");
        JsonObject body = new JsonObject();
        body.add("staff", staff);
        new ApiClient().service.updateStaffStatus(body).enqueue(new BaseCallback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                // Read again here because the view may have been detached while the request was
                // running.
                StaffCheckInView view = StaffCheckInViewModel.this.view;
                if (view != null) {
                    view.hideLoading();
                    // Success needs a 2xx status and a parsed body; what the body says is not
                    // checked.
                    view.onCheckedIn(response.isSuccessful() && response.body() != null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                // BaseCallback's own failure handling runs first, then the view is told the
                // check-in failed.
                super.onFailure(call, t);
                StaffCheckInView view = StaffCheckInViewModel.this.view;
                if (view != null) {
                    view.hideLoading();
                    view.onCheckedIn(false);
                }
            }
        });
    }
}
