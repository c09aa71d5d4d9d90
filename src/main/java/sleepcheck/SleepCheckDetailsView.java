package sleepcheck;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

/** The sleep-check records screen as its presenter sees it. */
public interface SleepCheckDetailsView extends MvpView {
    /** The centre's rooms, "All" first, for the room filter. */
    void showRooms(List<RoomEntity> rooms);

    /** The sleep checks of the chosen room: a header row a child, then that child's checks. */
    void showReports(List<ReportEntity> reports);
}
