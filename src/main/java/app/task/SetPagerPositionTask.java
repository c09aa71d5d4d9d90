package app.task;

import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Delayed page set-up. For the roster: shows the whole centre's week again. For the staff time
 * sheets: hands the screen its dates, from 370 days back to 370 days ahead (today is page 370).
 */
public final class SetPagerPositionTask implements Runnable {
    public static final int DAYS_AROUND_TODAY = 370;
    private final Object target;

    public SetPagerPositionTask(RosterActivity activity) {
        this.target = activity;
    }

    public SetPagerPositionTask(StaffTimeSheetsActivity activity) {
        this.target = activity;
    }

    @Override
    public void run() {
        if (target instanceof RosterActivity) {
            RosterActivity activity = (RosterActivity) target;
            activity.showRosters(activity.rosters);
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -DAYS_AROUND_TODAY);
        ArrayList<Date> dates = new ArrayList<>();
        for (int i = 0; i <= 2 * DAYS_AROUND_TODAY; i++) {
            dates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        ((StaffTimeSheetsActivity) target).showDates(dates);
    }
}
