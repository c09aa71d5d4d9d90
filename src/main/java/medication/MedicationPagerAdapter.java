/*
 * Builds one MedicationRecordFragment per record and tracks the live pages by position in
 * fragments. A page is added when it is created or restored and removed when destroyed, so the
 * screen can reach the page on screen.
 */
package medication;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import au.com.dortelio.entity.MedicationEntity;

/** One page a medication record; created pages are kept by position for the screen to reach. */
public final class MedicationPagerAdapter extends FragmentStatePagerAdapter {
    public final List<MedicationEntity> medications;
    public final Map<Integer, Fragment> fragments = new HashMap<>();

    public MedicationPagerAdapter(FragmentManager fm, List<MedicationEntity> medications) {
        // Only the page on screen is resumed; the neighbouring pages the pager keeps stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.medications = medications;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = MedicationRecordFragment.newInstance(medications.get(position));
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return a fragment restored from saved state without calling getItem,
        // so that fragment is recorded here too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return medications.size();
    }
}
