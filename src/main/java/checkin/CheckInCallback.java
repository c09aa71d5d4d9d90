package checkin;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import java.util.ArrayList;
import java.util.List;

import utils.ReportCallback;

/**
 * The centre's rooms for the check-in list (through ReportCallback): loading ends and the rooms are
 * shown, without ReportCallback's "All" entry (room id "-"), which is no room to check in to.
 */
public final class CheckInCallback implements ReportCallback.RoomsReceiver {
    public final StaffCheckInViewModel viewModel;
    public final StaffCheckInActivity activity;

    public CheckInCallback(StaffCheckInViewModel viewModel, StaffCheckInActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        StaffCheckInView view = viewModel.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        List<RoomEntity> list = new ArrayList<>();
        for (RoomEntity room : rooms) {
            if (!"-".equals(room.getRoomId())) {
                list.add(room);
            }
        }
        view.showRooms(list);
    }
}
