package au.com.dortelio.ui.report.reports;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;
import utils.ReportCallback;

/** The rooms for the report screen: loading ends and the rooms go to the screen. */
public final class ReportDataCallback implements ReportCallback.RoomsReceiver {
    public final ReportPresenter presenter;

    public ReportDataCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        ReportView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showRooms(rooms);
        }
    }
}
