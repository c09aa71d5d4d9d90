package sunscreen;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

/** The sunscreen records screen as its presenter sees it. */
public interface SunscreenDetailView extends MvpView {
    /** Today's sunscreen applications of the centre (an ArrayList). */
    void showReports(List<ReportEntity> reports);

    /** The centre's rooms, "All" first, for the room filter. */
    void showRoomFilter(List<RoomEntity> rooms);
}
