package app.callbacks;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ReportEntity;

/** The attendances page as AttendancePresenter and its callbacks see it. */
public interface AttendanceView extends MvpView {
    /** Shows the day's attendance rows; null clears the list. */
    void setAttendances(List<ReportEntity> attendances);

    /** Reloads the rows from the backend, e.g. after a child was signed in/out or moved. */
    void loadAttendances(boolean showRefresh);
}
