package checkin;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.RoomEntity;

import java.util.List;

/** The staff check-in screen's side of StaffCheckInViewModel. */
public interface StaffCheckInView extends MvpView {
    void showRooms(List<RoomEntity> rooms);

    void notifyDataSetChanged();

    /** The check-in to a room was answered. */
    void onCheckedIn(boolean success);
}
