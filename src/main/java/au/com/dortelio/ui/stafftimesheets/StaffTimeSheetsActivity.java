/*
 * Hosts staff time sheets as a ViewPager of date pages linked to a tab strip, with a toolbar
 * button that switches the sort order. initView shows loading and posts a delayed task. The date
 * pages are built in showDates, which also moves to a fixed page and hides the loading. Sorting
 * state lives in a static field, and a change is announced to other components by a local
 * broadcast rather than passed to them directly.
 */
package au.com.dortelio.ui.stafftimesheets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.timesheet.DateRangePagerAdapter;
import app.timesheet.RosterSorter;
import app.timesheet.StaffTimeSheetsView;
import app.task.SetPagerPositionTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import ids.ViewIds;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StaffTimeSheetsActivity extends
        BaseViewModelActivity<StaffTimeSheetsView, RosterSorter>
        implements StaffTimeSheetsView {
    /**
     * Static, so every instance shares it and it keeps its value across activity recreation within
     * the same process. A value of 1 selects one mode, and any other value is treated as the
     * second mode.
     */
    public static int sortMode;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Caches only non-null lookups, so ids absent from the layout are looked up again on each
     * call.
     */
    public View findCachedView(int resId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(resId);
        if (view == null) {
            view = getDelegate().findViewById(resId);
            if (view == null) {
                view = null;
            } else {
                map.put(resId, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_time_sheets;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.attachView(this);
        ((TabLayout) this.findCachedView(ViewIds.staff_time_sheets_tab)).setupWithViewPager((ViewPager) this.findCachedView(ViewIds.staff_time_sheets_viewpager));
        this.showLoading();
        // The task receives this activity and runs 300 ms later on the main thread. The loading
        // indicator shown just above stays up until showDates calls hideLoading.
        new Handler(Looper.getMainLooper()).postDelayed(new SetPagerPositionTask(this), 300L);
    }

    @Override
    public void onRostersLoaded(List<RosterEntity> rosterList) {}

    @Override
    public void onToolbarRightClick() {
        // Toggle: mode 1 becomes 0 with the numeric-sort icon, and any other value becomes 1 with
        // the alphabet icon, so two taps starting from 0 return to 0.
        if (sortMode == 1) {
            sortMode = 0;
            ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sort_num);
        } else {
            sortMode = 1;
            ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sort_alphabet);
        }

        // The broadcast carries no extras, so receivers must read the static sortMode to learn the
        // new order.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("intent_staff_time_sheet_sort"));
    }

    @Override
    public void onSwipeRefreshChanged(boolean refresh) {}

    @Override
    public void onLogResult(boolean success) {}

    @Override
    public void showDates(List<? extends Date> dates) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        DateRangePagerAdapter adapter = new DateRangePagerAdapter(fragmentManager, dates);
        ((ViewPager) this.findCachedView(ViewIds.staff_time_sheets_viewpager)).setAdapter(adapter);
        ((ViewPager) this.findCachedView(ViewIds.staff_time_sheets_viewpager)).setCurrentItem(10 * 37);
        ((ViewPager) this.findCachedView(ViewIds.staff_time_sheets_viewpager)).setOffscreenPageLimit(2);
        this.hideLoading();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        CustomTextView titleView = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        titleView.setText(R.string.staff_time_sheets);
        ImageButton leftButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_left);
        leftButton.setImageResource(R.drawable.ic_action_back);
        // The same mapping as onToolbarRightClick, so a recreated activity shows the icon for the
        // mode that is still stored.
        int icon = sortMode == 1 ? R.drawable.ic_action_sort_alphabet : R.drawable.ic_action_sort_num;
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(icon);
    }

    @Override
    public Class<RosterSorter> getViewModelClass() {
        return RosterSorter.class;
    }
}
