/*
 * Supplies pages to a fragment pager, one new fragment per page, built from either a URL array or
 * a user list depending on which constructor was used. Each page's data goes into its fragment's
 * arguments under the key that fragment reads.
 */
package app.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.profile.ProfileFragment;

import au.com.dortelio.entity.UserEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Mode 0 pages over URL strings, each shown by a PreviewFragment. Mode 1 pages over UserEntity
 * items, each shown by a ProfileFragment.
 */
public final class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed by the constructor and used by getCount and getItem to decide how to cast data.
     */
    public final int mode;
    public final Object data;

    public PreviewPagerAdapter(FragmentManager fragmentManager, List list) {
        super(fragmentManager, 1);
        mode = 1;
        data = list;
    }

    public PreviewPagerAdapter(FragmentManager fragmentManager, String[] urls) {
        super(fragmentManager, 1);
        mode = 0;
        data = urls;
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return ((String[]) data).length;
            default:
                List list = (List<UserEntity>) data;
                // A null or empty list gives 0 pages; a list of three users gives 3.
                return (!(list == null || list.isEmpty()) ? 0 : 1) == 0
                        ? ((List<UserEntity>) data).size()
                        : 0;
        }
    }

    @Override
    public Fragment getItem(int i) {
        switch (mode) {
            case 0:

                // Page i shows urls[i], which PreviewFragment reads back in onInitViews.
                String str = ((String[]) data)[i];
                Intrinsics.checkNotNullParameter(str, "url");
                Fragment fragment = new PreviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bundle_url", str);
                fragment.setArguments(bundle);
                return fragment;
            default:
                List<UserEntity> list = (List<UserEntity>) data;
                Intrinsics.checkNotNull(list);

                UserEntity entity = list.get(i);
                Fragment fragment2 = new ProfileFragment();
                Bundle bundle2 = new Bundle();
                // The UserEntity is passed as a Serializable under INTENT_STAFF.
                bundle2.putSerializable("INTENT_STAFF", entity);
                fragment2.setArguments(bundle2);
                return fragment2;
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // No page titles are provided.
        return null;
    }

}
