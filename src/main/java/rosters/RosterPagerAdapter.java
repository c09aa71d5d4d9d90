/*
 * Makes one RosterMedicationDialogFragment page for each entry of the day list, and uses that
 * day's group title as the tab text. Only the page on screen is resumed, as
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT asks.
 */
package rosters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.roster.ui.RosterMedicationDialogFragment;
import au.com.dortelio.entity.RosterEntity;

import java.util.List;

/** One roster page a day of the week; the tab shows the day's title. */
public final class RosterPagerAdapter extends FragmentStatePagerAdapter {
    private final List<RosterEntity> days;

    public RosterPagerAdapter(FragmentManager fm, List<RosterEntity> days) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.days = days;
    }

    @Override
    public Fragment getItem(int position) {
        RosterMedicationDialogFragment fragment = new RosterMedicationDialogFragment();
        Bundle args = new Bundle();
        // The day is passed as a Serializable fragment argument, so a recreated fragment still has
        // it without this adapter.
        args.putSerializable(RosterMedicationDialogFragment.BUNDLE_ROSTER_DAY, days.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem and getPageTitle are not asked for any
        // position.
        return days == null ? 0 : days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getGroupTitle();
    }
}
