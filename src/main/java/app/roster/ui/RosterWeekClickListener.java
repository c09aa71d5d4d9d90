/*
 * Handles two roster-screen buttons, chosen by the action code given at construction. Action 0
 * moves the activity's shared calendar forward one week and reloads the rosters. Any other code
 * opens AddStaffDiaryActivity for an annual-leave entry.
 */
package app.roster.ui;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

import java.util.Calendar;

public final class RosterWeekClickListener implements View.OnClickListener {
    public final int action;
    public final RosterActivity activity;

    public RosterWeekClickListener(RosterActivity rosterActivity, int i) {
        action = i;
        activity = rosterActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // next week
                Calendar calendar = activity.mCal;
                // Field 3 is Calendar.WEEK_OF_YEAR. The activity's calendar is changed in place,
                // so loadRosters must run afterwards to pick up the new week.
                calendar.add(3, 1);
                activity.loadRosters();
                return;
            default:
                Intent intent = new Intent(activity, AddStaffDiaryActivity.class);
                intent.putExtra("staff_diary_event_type", activity.getString(R.string.annual_leave));
                // The result returns to the activity under request code 1001.
                activity.startActivityForResult(intent, 1001);
                return;
        }
    }
}
