/*
 * Callbacks that push loaded rosters, the refresh state, the pageable dates and the result of a
 * log action to the time-sheet screen.
 */
package app.timesheet;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.RosterEntity;

import java.util.Date;
import java.util.List;

/** The staff time-sheet screen and its day pages. */
public interface StaffTimeSheetsView extends MvpView {
    void onRostersLoaded(List<RosterEntity> rosterList);

    void onSwipeRefreshChanged(boolean refresh);

    void showDates(List<? extends Date> dates);

    void onLogResult(boolean success);
}
