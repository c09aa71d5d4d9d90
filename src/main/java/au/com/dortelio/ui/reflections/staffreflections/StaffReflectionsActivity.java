/*
 * Shows the staff reflection screen by giving the base activity its layout and placing a new
 * StaffReflectionFragment each time data is initialised.
 */
package au.com.dortelio.ui.reflections.staffreflections;

import android.os.Bundle;
import android.view.View;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.reflection.StaffReflectionFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StaffReflectionsActivity extends BaseActivity {

    /**
     * Views already found by id, kept so that repeated lookups skip the search of the view
     * hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Returns the cached view or else searches through the delegate; an id that is not found
     * returns null and is not cached, so later calls search again.
     */
    @Override
    public View findCachedViewById(int i) {
        Map map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            View found = getDelegate().findViewById(i);
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(i), found);
            view = found;
        }
        return view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_staff_reflections;
    }

    @Override
    public final void initData(Bundle bundle) {
        replaceFragment(new StaffReflectionFragment(), false);
    }
}
