/*
 * Fragment page that shows the start and end dates of one GarnoToEntity as "start - end" in a text
 * view. The entity arrives in its arguments under "BUNDLE_CASUAL_WEEK". Views found by id are kept
 * in viewCache8, and the cache is emptied in onDestroyView so no cached view outlives the layout
 * it came from.
 */
package app.norrotia;

import android.view.View;

import app.base.BaseFragment;
import ids.ViewIds;
import app.clicks.TextFormatter;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CasualWeekFragment extends BaseFragment {
    public Map<Integer, View> viewCache8;

    public CasualWeekFragment() {
        viewCache8 = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache8.clear();
    }

    @Override
    public View findViewCached(int id) {
        // Only non-null lookups are cached. A miss, or no root view yet, returns null and is tried
        // again on the next call.
        Map<Integer, View> cache = this.viewCache8;
        View view = cache.get(id);
        if (view == null) {
            View view2 = this.getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        viewCache8.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_casaul_week;
    }

    @Override
    public void onInitViews() {
        // requireArguments throws if no arguments were set; a missing entry just leaves the text
        // as laid out.
        GarnoToEntity garnoTo = (GarnoToEntity) requireArguments().getSerializable("BUNDLE_CASUAL_WEEK");
        if (garnoTo != null) {
            CustomTextView tv = (CustomTextView) findViewCached(ViewIds.casual_week_tv);
            // For example, start "A" and end "B" produce "A - B".
            TextFormatter.setFormattedText(new Object[]{garnoTo.getStartDate(), garnoTo.getEndDate()}, 2, "%s - %s", "format(format, *args)", tv);
        }
    }
}
