/*
 * Hands the rooms from a finished room request to the sunscreen presenter's current view, so they
 * become the room filter's choices.
 */
package sunscreen;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;
import utils.ReportCallback;

/** The centre's rooms for the sunscreen screen's filter. */
public final class SunscreenCallBack implements ReportCallback.RoomsReceiver {
    public final SunscreenDetailPresenter presenter;

    public SunscreenCallBack(SunscreenDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        SunscreenDetailView view = presenter.view;
        // The view is read when the rooms arrive; with none attached, they are dropped.
        if (view != null) {
            view.showRoomFilter(rooms);
        }
    }
}
