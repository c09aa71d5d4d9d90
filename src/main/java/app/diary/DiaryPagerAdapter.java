/*
 * Supplies the staff diary's tabs to a ViewPager and tracks the page fragments currently attached,
 * so the screen can reach them by position. The number of tabs is the size of titles, and each
 * position doubles as the page number its fragment filters by.
 */
package app.diary;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.base.BaseFragment;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;

/**
 * The staff diary's pages, one CalendarSyncFragment each: page 0 the calendar, page 1 the tasks.
 * fragments holds the pages created so far by position.
 */
public final class DiaryPagerAdapter extends FragmentStatePagerAdapter {
    public final StaffDiaryActivity activity;
    public final List<Integer> titles;
    public final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public DiaryPagerAdapter(StaffDiaryActivity activity, FragmentManager fragmentManager, List<Integer> titles) {
        // Only the selected page is resumed; the others stay at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CalendarSyncFragment fragment = new CalendarSyncFragment();
        Bundle args = new Bundle();
        args.putInt(CalendarSyncFragment.BUNDLE_DIARY_PAGE, position);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The state adapter may hand back a fragment restored from saved state instead of calling
        // getItem, so the page is recorded here rather than in getItem.
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (BaseFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A destroyed page is dropped from the array, so a lookup for its position returns null.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles holds string resource ids, which are resolved here.
        return activity.getString(titles.get(position));
    }
}
