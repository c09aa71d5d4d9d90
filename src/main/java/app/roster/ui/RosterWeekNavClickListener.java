/*
 * Handles the other pair of roster buttons, chosen by the action code given at construction.
 * Action 0 moves the activity's shared calendar back one week and reloads the rosters. Any other
 * code shows a confirm dialog asking whether to add events to the calendar.
 */
package app.roster.ui;

import android.view.View;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import app.clicks.ConfirmDialog;
import utils.ImageLoader;

import java.util.Calendar;

public final class RosterWeekNavClickListener implements View.OnClickListener {
    public final int action;
    public final RosterActivity activity;

    public RosterWeekNavClickListener(RosterActivity rosterActivity, int i) {
        action = i;
        activity = rosterActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // previous week
                Calendar calendar = activity.mCal;
                // Field 3 is Calendar.WEEK_OF_YEAR; Calendar.add carries the step across a year
                // boundary, so the first week steps back into the previous year.
                calendar.add(3, -1);
                activity.loadRosters();
                return;
            default:
                ImageLoader helper = ImageLoader.instance;
                String title = activity.getString(R.string.calendar);
                String message = activity.getString(R.string.add_events_to_calendar);
                String ok = activity.getString(R.string.ok);
                String cancel = activity.getString(R.string.cancel);
                // The dialog's positive action is a ConfirmDialog built with the activity; the
                // trailing null and true are passed to showDialog as they stand.
                helper.showDialog(activity, title, message, ok, cancel, new ConfirmDialog(activity), null, true);
                return;
        }
    }
}
