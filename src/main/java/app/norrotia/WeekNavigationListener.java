/*
 * Click listener for NorroTiaActivity whose behavior is chosen by kind. Kind 0 moves the
 * casual-booking week pager forward by one page. Any other value calls
 * ChildProfileNavigator.Companion.openProfile with the activity and an empty string.
 */
package app.norrotia;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.ui.norrotia.NorroTiaActivity;

import ids.ViewIds;
import utils.ChildProfileNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class WeekNavigationListener implements View.OnClickListener {
    public final int kind;
    public final NorroTiaActivity activity;

    public WeekNavigationListener(NorroTiaActivity norroTiaActivity, int kind) {
        this.kind = kind;
        this.activity = norroTiaActivity;
    }

    public final void onClick(View view) {
        int kind = this.kind;
        NorroTiaActivity norroTiaActivity = this.activity;
        switch (kind) {
            case 0:
                int index = NorroTiaActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(norroTiaActivity, "this$0");
                int pagerId = ViewIds.casual_booking_week_pager;
                // Both lookups return the same cached pager, so from page 2 it is set to 3. On the
                // last page ViewPager clamps the request and the page does not change.
                ViewPager viewPager = (ViewPager) norroTiaActivity.getCachedView(pagerId);
                ViewPager viewPager2 = (ViewPager) norroTiaActivity.getCachedView(pagerId);
                viewPager.setCurrentItem(viewPager2.getCurrentItem() + 1);
                return;
            default:
                int index2 = NorroTiaActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(norroTiaActivity, "this$0");
                ChildProfileNavigator.Companion.openProfile(norroTiaActivity, "");
                return;
        }
    }
}
