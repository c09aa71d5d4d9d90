/*
 * Pager adapter that builds one fragment per entry in goals and picks the fragment type by kind.
 * Kind 0 makes a CasualWeekFragment with the entity under "BUNDLE_CASUAL_WEEK". Any other value
 * makes a GarnoToFragment under "BUNDLE_CHILD_GOAL". getCount and getItem read the same list, so
 * requested positions stay below its size. Pages have no titles.
 */
package app.norrotia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.garnoto.GarnoToFragment;

import au.com.dortelio.entity.GarnoToEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GoalPagerAdapter extends FragmentStatePagerAdapter {
    public final int kind;
    public final List<GarnoToEntity> goals;

    public GoalPagerAdapter(FragmentManager fragmentManager, List list, int kind) {
        // Kind 1 passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (1) to FragmentStatePagerAdapter;
        // every other kind passes 0, the user-visible-hint behavior.
        super(fragmentManager, kind != 1 ? 0 : 1);
        this.kind = kind;
        this.goals = list;
    }

    @Override
    public int getCount() {
        int kind = this.kind;
        List<GarnoToEntity> list = this.goals;
        // Kind 0 treats a null list as zero pages, while other kinds throw on a null list.
        switch (kind) {
            case 0:
                if (list != null) {
                    {
                        return list.size();
                    }

                } else {
                    return 0;
                }
            default:
                Intrinsics.checkNotNull(list);
                return list.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                List<GarnoToEntity> list = this.goals;
                Intrinsics.checkNotNull(list);
                // A null list gives a count of 0 for kind 0, so the pager has no position to
                // request here.
                GarnoToEntity entity = list.get(position);
                CasualWeekFragment fragment = new CasualWeekFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_CASUAL_WEEK", entity);
                fragment.setArguments(bundle);
                return fragment;
            default:
                List<GarnoToEntity> goals = this.goals;
                Intrinsics.checkNotNull(goals);
                GarnoToEntity entity2 = goals.get(position);
                GarnoToFragment goalFragment = new GarnoToFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("BUNDLE_CHILD_GOAL", entity2);
                goalFragment.setArguments(bundle2);
                return goalFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returning null leaves every page untitled.
        return null;
    }
}
