package app.preview;

import android.os.Bundle;

import androidx.fragment.app.b0_2;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.o_2;

import app.profile.ProfilePresenter;

import au.com.dortelio.entity.UserEntity;

import h9.g_2;

import java.util.List;

/**
 * Mode 0 pages over URL strings, each shown by a PreviewFragment. Mode 1 pages over UserEntity
 * items, each shown by a ProfilePresenter.
 */
public final class PreviewPagerAdapter extends g0_2 {
    public final int mode;
    public final Object data;

    public PreviewPagerAdapter(b0_2 fragmentManager, List list) {
        super(fragmentManager, 1);
        mode = 1;
        data = list;
    }

    public PreviewPagerAdapter(b0_2 fragmentManager, String[] urls) {
        super(fragmentManager, 1);
        mode = 0;
        data = urls;
    }

    @Override
    public int c() {
        switch (mode) {
            case 0:
                return ((String[]) data).length;
            default:
                List list = (List<UserEntity>) data;
                // In mode 1 a null or empty list gives 0 pages.
                return (!(list == null || list.isEmpty()) ? 0 : 1) == 0
                        ? ((List<UserEntity>) data).size()
                        : 0;
        }
    }

    @Override
    public o_2 l(int i) {
        switch (mode) {
            case 0:

                String str = ((String[]) data)[i];
                g_2.h(str, "url");
                o_2 fragment = new PreviewFragment();
                Bundle bundle = new Bundle();
                // "bundle_url" is the key PreviewFragment.onInitViews reads.
                bundle.putString("bundle_url", str);
                fragment.g4(bundle);
                return fragment;
            default:
                List<UserEntity> list = (List<UserEntity>) data;
                g_2.f(list);

                UserEntity entity = list.get(i);
                o_2 fragment2 = new ProfilePresenter();
                Bundle bundle2 = new Bundle();
                // The entity goes in under "INTENT_STAFF".
                bundle2.putSerializable("INTENT_STAFF", entity);
                fragment2.g4(bundle2);
                return fragment2;
        }
    }

    @Override
    public CharSequence e(int i) {
        // Pages have no titles.
        return null;
    }

}
