/*
 * Shows the add-child-goal screen; the only behaviour defined here is setting the toolbar title.
 * The layout and the ObjectPresenter class are supplied to BaseViewModelActivity through
 * getLayoutId and getViewModelClass, and findCachedViewById caches non-null view lookups by id.
 */
package au.com.dortelio.ui.garnoto.addgoal;

import android.view.View;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.generic.ObjectPresenter;
import ids.ViewIds;

public final class AddGarnoToActivity extends BaseViewModelActivity<Object, ObjectPresenter> {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_child_goal;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        CustomTextView mToolbarTxtTitle = (CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title);
        mToolbarTxtTitle.setText(R.string.add_child_goal);
    }

    @Override
    public Class<ObjectPresenter> getViewModelClass() {
        return ObjectPresenter.class;
    }

    @Override
    public View findCachedViewById(int id) {
        View r = this.viewCache.get(Integer.valueOf(id));

        if (r == null) {
            // A null lookup is returned without being cached, so the same id is looked up again
            // next time.
            View v = this.getDelegate().findViewById(id);
            if (v == null) {
                r = null;
            } else {
                this.viewCache.put(Integer.valueOf(id), v);
                r = v;
            }
        }

        return r;
    }
}
