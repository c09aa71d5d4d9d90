/*
 * Shows rooms received through ReportCallback.RoomsReceiver in the view held by the sleep-check
 * view model. With no view attached, the rooms are dropped.
 */
package sleepcheck;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;
import utils.ReportCallback;

/** The centre's rooms for the sleep-check screen's filter. */
public final class RoomsLoadedCallback implements ReportCallback.RoomsReceiver {
    public final SleepCheckDetailsViewModel viewModel;

    public RoomsLoadedCallback(SleepCheckDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        SleepCheckDetailsView view = viewModel.view;
        if (view != null) {
            view.showRooms(rooms);
        }
    }
}
