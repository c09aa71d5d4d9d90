package app.callbacks;

import java.util.List;

import api.ApiClient;
import app.api.BaseCallback;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Staff actions on the attendances page: move children to a room for a day, and the answer of a
 * sign-in/out (DialogClickListener builds that call and hands it a SignCallback).
 */
public final class AttendancePresenter extends BasePresenter<AttendanceView> {

    /** Moves the children to the room for the date ("yyyy-MM-dd"). */
    public void changeRoom(List<UserEntity> children, RoomEntity room, String date) {
        if (view != null) {
            view.showLoading();
        }
        StringBuilder childIds = new StringBuilder();
        for (UserEntity child : children) {
            if (childIds.length() > 0) {
                childIds.append(",");
            }
            childIds.append(child.getId());
        }
        JsonObject body = new JsonObject();
        body.addProperty("Token", SessionStore.getToken());
        body.addProperty("StaffId", SessionStore.getStaffId());
        body.addProperty("CentreId", SessionStore.getCentreId());
        body.addProperty("RoomId", room.getId());
        body.addProperty("Date", date);
        body.addProperty("ChildId", childIds.toString());
        JsonObject request = new JsonObject();
        request.add("room", body);
        new ApiClient().service.changeChildrenRoom(request).enqueue(new SignCallback());
    }

    /** Ends the loading state and reloads the page; a failed call shows the error. */
    public final class SignCallback extends BaseCallback<BaseEntity> {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            AttendanceView attendanceView = view;
            if (attendanceView == null) {
                return;
            }
            attendanceView.hideLoading();
            if (response.isSuccessful()) {
                attendanceView.loadAttendances(true);
            } else {
                attendanceView.showError(response.message());
            }
        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            super.onFailure(call, t);
            AttendanceView attendanceView = view;
            if (attendanceView != null) {
                attendanceView.hideLoading();
                attendanceView.showError(t.getMessage());
            }
        }
    }
}
