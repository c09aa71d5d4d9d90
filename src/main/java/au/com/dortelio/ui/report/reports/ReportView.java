package au.com.dortelio.ui.report.reports;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.RoomEntity;

/** The report entry screen as its presenter sees it. */
public interface ReportView extends MvpView {
    /** The report pages offered, as string resource ids in display order; loads the rooms. */
    void loadReportOptions(List<Integer> options);

    /** The centre's rooms ("All" first) arrived; the page named in the intent opens. */
    void showRooms(List<RoomEntity> rooms);
}
