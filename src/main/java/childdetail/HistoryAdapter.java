package childdetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * History pager of the child profile: 42 pages, one per day back from today (page 41 is today).
 * Created pages are kept by position so the profile can refresh one.
 */
public final class HistoryAdapter extends FragmentStatePagerAdapter {
    public static final int PAGE_COUNT = 42;
    public final Map<Integer, Fragment> fragments = new HashMap<>();
    public final String childId;

    public HistoryAdapter(FragmentManager fm, String childId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.childId = childId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = ReportPreviewAdapter.newInstance(childId, PAGE_COUNT - 1 - position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
