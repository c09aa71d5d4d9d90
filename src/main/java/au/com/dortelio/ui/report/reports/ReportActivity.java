/*
 * Shows staff a report page chosen by the launching intent, after loading the centre's rooms.
 * initData sends parents and users with no stored type to the main screen. For everyone else it
 * wires the filter button and builds a list of report title resources from configuration flags,
 * then hands that list to the presenter's view. Since that view is this activity, the call lands
 * in loadReportOptions, which shows loading and enqueues a centre-rooms request. showRooms stores
 * the rooms and picks the fragment and toolbar icons from the page title extra, and
 * openReportListing moves from the current fragment to its matching detail activity.
 */
package au.com.dortelio.ui.report.reports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.nappydetails.NappyDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.sleepcheckdetails.SleepCheckDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.CustomTextView;

import utils.AppPrefs;
import utils.ReportCallback;

import nappy.NappyTimeFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.reports.BottleFragment;

import app.reports.DailyInfoFragment;

import app.reports.NappyChangesFragment;

import ids.ViewIds;

import au.com.dortelio.ui.report.reports.ReportDataCallback;
import au.com.dortelio.ui.report.reports.ReportPresenter;
import au.com.dortelio.ui.report.reports.ReportView;

import api.ApiClient;

import app.reports.SleepCheckFragment;

import api.ApiService;

import app.reports.SunscreenFragment;

import app.report.TemperatureFragment;

import app.base.BaseFragment;
import app.base.BasePresenterFragment;

import app.preview.ClickDispatcher;

public final class ReportActivity extends BaseViewModelActivity<ReportView, ReportPresenter> implements ReportView {
    public static final int RESULT_OK_CODE = 0;
    /**
     * Rooms from the most recent showRooms call; null until it runs.
     */
    public List<RoomEntity> rooms;

    public Map<Integer, View> viewCache = new LinkedHashMap();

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
    public final Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public final void hideKeyboardAndFinish() {
        finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public final void initData(Bundle bundle) {
        // attachView registers this activity with the presenter before presenter.view is read
        // below; the options only load when that view is non-null.
        super.initData(bundle);
        attachView(this);
        SharedPreferences userPreferences = AppPrefs.preferences;
        String userType;
        if (userPreferences == null || (userType = userPreferences.getString("pref_user_type", "")) == null) {
            userType = "";
        }
        // Parents and users without a known type go back to the main screen
        if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setOnClickListener(new ClickDispatcher(this));
        ReportPresenter presenter = (ReportPresenter) getViewModel();
        // Titles are added in a fixed order, and three of them depend on flags that default to
        // false; with only the bottle flag set, the list is daily info, bottle, nappy changes,
        // sleep check.
        List arrayList = new ArrayList();
        SharedPreferences attendancePreferences = AppPrefs.preferences;
        if (attendancePreferences != null && attendancePreferences.getBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false)) {
            arrayList.add(Integer.valueOf(R.string.title_attendance));
        }
        arrayList.add(Integer.valueOf(R.string.daily_info));
        SharedPreferences bottlePreferences = AppPrefs.preferences;
        if (bottlePreferences != null && bottlePreferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false)) {
            arrayList.add(Integer.valueOf(R.string.title_bottle));
        }
        arrayList.add(Integer.valueOf(R.string.nappy_changes));
        arrayList.add(Integer.valueOf(R.string.sleep_check));
        SharedPreferences sunscreenPreferences = AppPrefs.preferences;
        if (sunscreenPreferences != null && sunscreenPreferences.getBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false)) {
            arrayList.add(Integer.valueOf(R.string.sunscreen_application));
        }
        // Once attached, the view is this activity, so this call runs loadReportOptions below; a
        // null view means no request is made.
        ReportView reportView = (ReportView) presenter.view;
        if (reportView != null) {
            reportView.loadReportOptions(arrayList);
        }
    }

    /**
     * Shows the loading state through the presenter's view, then requests rooms for the stored
     * centre and user with the stored token; each value falls back to the empty string when
     * preferences or the value is missing. The call is enqueued, so the method returns at once and
     * the response is handled later through a ReportCallback that wraps a ReportDataCallback for
     * the presenter.
     */
    @Override
    public final void loadReportOptions(List<Integer> list) {
        ReportPresenter presenter = getViewModel();
        ReportView reportView = (ReportView) presenter.view;
        if (reportView != null) {
            reportView.showLoading();
        }
        ReportDataCallback callback = new ReportDataCallback(presenter);
        ApiService service = new ApiClient().service;
        SharedPreferences centrePreferences = AppPrefs.preferences;
        String centreId;
        if (centrePreferences == null || (centreId = centrePreferences.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPreferences = AppPrefs.preferences;
        String userId;
        if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        SharedPreferences tokenPreferences = AppPrefs.preferences;
        if (tokenPreferences != null) {
            String storedToken = tokenPreferences.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // A new ApiClient is built for each request.
        service.getCentreRooms(centreId, userId, token).enqueue(new ReportCallback(this, callback));
    }

    @Override
    public final void openReportListing() {
        // The fragment in the activity container must be a BasePresenterFragment, because
        // otherwise the cast throws; an empty container does nothing.
        BaseFragment fragment = (BasePresenterFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        Class cls;
        if (fragment == null) {
            return;
        }
        // Nappy changes, sunscreen, sleep check and temperature pages open their detail activity;
        // any other page, such as daily info, bottle or attendances, gets onPostSetup instead and
        // stays on screen.
        if (fragment instanceof NappyChangesFragment) {
            cls = NappyDetailActivity.class;
        } else if (fragment instanceof SunscreenFragment) {
            cls = SunscreenDetailActivity.class;
        } else if (fragment instanceof NappyChangesFragment) {
            cls = NappyDetailActivity.class;
        } else if (fragment instanceof SleepCheckFragment) {
            cls = SleepCheckDetailsActivity.class;
        } else if (fragment instanceof TemperatureFragment) {
            cls = TemperatureDetailActivity.class;
        } else {
            fragment.onPostSetup();
            return;
        }
        startActivity(new Intent(this, cls));
        popFragmentOrFinish(true);
    }

    /**
     * The left button becomes a back arrow, and the right one is made invisible (4) rather than
     * gone, so it keeps its space until showRooms shows it for a recognised page.
     */
    @Override
    public final void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(4);
    }

    @Override
    public final void showRooms(List<RoomEntity> list) {
        // Rooms are stored even when there is no page extra; in that case the toolbar and fragment
        // stay as they are.
        this.rooms = list;
        String stringExtra = getIntent().getStringExtra("intent_report_page");
        // A page extra hides the filter, library and video buttons (8 is gone); only the
        // attendances branch shows the filter button again.
        if (stringExtra != null) {
            ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(stringExtra);
            ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setVisibility(8);
            ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_library)).setVisibility(8);
            ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_video)).setVisibility(8);
            // Daily info and bottle get a check icon on the right, while the pages that
            // openReportListing maps to a detail activity get the listing icon.
            NappyTimeFragment fragment;
            // The extra is compared with the current locale's text for each title resource, so the
            // sender must pass the getString value of the same resource; for example, the sleep
            // check title gives a SleepCheckFragment with the listing icon.
            if (stringExtra.equals(getString(R.string.daily_info))) {
                fragment = new DailyInfoFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
            } else if (stringExtra.equals(getString(R.string.nappy_changes))) {
                fragment = new NappyChangesFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (stringExtra.equals(getString(R.string.sleep_check))) {
                fragment = new SleepCheckFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (stringExtra.equals(getString(R.string.sunscreen_application))) {
                fragment = new SunscreenFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (stringExtra.equals(getString(R.string.title_bottle))) {
                fragment = new BottleFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
            } else if (stringExtra.equals(getString(R.string.temperature_checks))) {
                fragment = new TemperatureFragment();
                replaceFragment(fragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else {
                // Every other title, including attendance or an unknown value, falls through to
                // the attendances page, which gets the event details extra, possibly null, as its
                // attendance_date argument.
                String stringExtra2 = getIntent().getStringExtra("intent_event_details");
                AttendancesFragment attendancesFragment = new AttendancesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("attendance_date", stringExtra2);
                attendancesFragment.setArguments(bundle);
                // After this fragment is placed, the filter button is made visible again with a
                // change icon, and the right button shows a calendar.
                replaceFragment(attendancesFragment, false);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setVisibility(0);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_change);
                ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_tab_calendar);
            }
            ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(0);
        }
    }
}
