package dietary;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;
import utils.ReportCallback;

/** The centre's rooms for the allergies screen: loading ends and the room filter is set up. */
public final class DietaryCallback implements ReportCallback.RoomsReceiver {
    public final DietaryViewModel presenter;

    public DietaryCallback(DietaryViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.onRoomsLoaded(rooms);
        }
    }
}
