/*
 * Pages through a list of dates. Each page gets a new StaffTimeSheetsFragment, and the page's date
 * is passed to it as a yyyy-MM-dd string under BUNDLE_TIME_SHEET_DATE. Each tab is titled with its
 * weekday and month-day. The list is kept as passed, so page count and titles follow its current
 * contents.
 */
package app.timesheet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateRangePagerAdapter extends FragmentStatePagerAdapter {
    public final List<Date> dateRange;

    @Override
    public Fragment getItem(int position) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(dateRange.get(position));
        Fragment fragment = new StaffTimeSheetsFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_TIME_SHEET_DATE", date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return dateRange.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The embedded newline splits the title into a weekday line and a month-and-day line.
        return new SimpleDateFormat("EEE \n MMM dd", Locale.US)
            .format(dateRange.get(position));
    }

    public DateRangePagerAdapter(FragmentManager fm, List<? extends Date> dateRange) {
        // Behavior 1 of FragmentStatePagerAdapter keeps only the visible page in the resumed
        // state.
        super(fm, 1);
        this.dateRange = (List<Date>) dateRange;
    }
}
