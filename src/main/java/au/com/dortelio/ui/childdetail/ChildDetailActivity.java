/*
 * Hosts one child-detail fragment. initData reads four extras from the launching intent, passes
 * them to ChildDetailFragment.newInstance, and adds the result to the child_detail_holder
 * container unless a fragment is already there. onActivityResult forwards results to whichever
 * fragment occupies that container, and findCachedViewById keeps view lookups in viewCache.
 */
package au.com.dortelio.ui.childdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BasePresenterFragment;

public final class ChildDetailActivity extends BaseActivity {

    /**
     * Maps a view id to the view found for it; only non-null lookups are stored, so a missing id
     * is searched again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ChildDetailActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_details;
    }

    /**
     * Builds a ChildDetailFragment from the intent extras and adds it to the holder.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String mChildJson = getIntent().getStringExtra("intent_child_details");
        boolean mFromPush = getIntent().getBooleanExtra("intent_open_from_push", false);
        boolean isViewOnly = getIntent().getBooleanExtra("intent_child_details_view_only", false);
        boolean isFromLeftMenu = getIntent().getBooleanExtra("bundle_child_from_left_menu", false);

        ChildDetailFragment fragment = ChildDetailFragment.newInstance(
                mChildJson,
                mFromPush,
                isViewOnly,
                isFromLeftMenu
        );

        FragmentManager fm = this.getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // holder, so adding another would stack a second copy; in that case the instance built
        // above is simply dropped.
        if (fm.findFragmentById(R.id.child_detail_holder) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(
                R.id.child_detail_holder,
                fragment,
                fragment.getClass().getName()
        );
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast assumes the holder's fragment extends BasePresenterFragment; any other fragment
        // type there would throw ClassCastException.
        BasePresenterFragment fg = (BasePresenterFragment) this.getSupportFragmentManager().findFragmentById(R.id.child_detail_holder);

        if (fg == null) {
            return;
        }

        // Results delivered to this activity reach the fragment only through this explicit call.
        fg.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View findCachedViewById(int id) {
        // A hit returns the stored view without asking the delegate; a miss falls back to
        // getDelegate().findViewById and caches only a non-null result.
        View r = this.viewCache.get(Integer.valueOf(id));

        if (r == null) {
            View v = this.getDelegate().findViewById(id);
            if (v == null) {
                return null;
            }

            this.viewCache.put(Integer.valueOf(id), v);
            r = v;
        }

        return r;
    }
}
