/*
 * Shows sunscreen reports in a swipeable list and lets the user filter them by room through a
 * spinner. initView sets up the list and filter controls and then sends two asynchronous requests:
 * one for the centre's rooms and one for the sunscreen reports. Both requests use the same stored
 * centre id, user id and token. The reports arrive through showReports, which keeps the full list,
 * and the rooms arrive through showRoomFilter, whose spinner rebuilds the adapter from either that
 * full list or a filtered copy. A row click asks for delete confirmation, and the toolbar's right
 * button opens the report screen and closes this one.
 */
package au.com.dortelio.ui.sunscreendetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import api.ApiService;
import api.ApiClient;
import utils.AppPrefs;
import dialog.ConfirmDialogListener;
import utils.ImageLoader;
import utils.ReportCallback;
import ids.ViewIds;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import app.mvp.base.MvpView;
import listener.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import sunscreen.MediaAdapter;
import sunscreen.SunscreenCallBack;
import sunscreen.SunscreenDetailPresenter;
import sunscreen.SunscreenDetailView;
import sunscreen.SunscreenObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SunscreenDetailActivity extends
        BaseViewModelActivity<SunscreenDetailView, SunscreenDetailPresenter>
        implements SunscreenDetailView, ItemClickListener {
    /**
     * Lookups by id are cached only when they succeed, so missing ids are retried on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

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


    /**
     * Holds 0, the same spinner position the room listener treats as showing every report.
     */
    public static final int ALL_ROOMS_POSITION;
    /**
     * The unfiltered report list. Room filtering always starts from this list, so it stays whole
     * while the adapter shows a subset.
     */
    public ArrayList<ReportEntity> reports;
    /**
     * Replaced on every setReportAdapter call rather than updated in place.
     */
    public MediaAdapter reportAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.attachView(this);
        ((SwipeListView) this.findCachedView(ViewIds.report_details_recycler_view)).setSwipeMode(1);
        SwipeListView listview = (SwipeListView) this.findCachedView(ViewIds.report_details_recycler_view);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, 1, false);
        if (listview != null) {
            listview.setHasFixedSize(false);
            listview.setLayoutManager(layoutManager);
        }

        // Only the tablet variant of this layout contains a view with this id.
        View tabletLayout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null);
        // Detects the tablet layout by inflating layout_tablet and checking for the id that only
        // the tablet variant defines; on other devices the extra filter spinner is hidden.
        boolean isTab = tabletLayout.findViewById(R.id.layout_tablet) != null;
        if (!isTab) {
            ((Spinner) this.findCachedView(ViewIds.report_list_spn_filter)).setVisibility(View.GONE);
        }

        ((LinearLayout) this.findCachedView(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);
        SunscreenDetailPresenter presenter = this.getViewModel();
        // The rooms result is routed through this callback into the presenter, and ReportCallback
        // also receives this activity.
        SunscreenCallBack callBack = new SunscreenCallBack(presenter);
        ApiService roomApi = new ApiClient().service;
        SharedPreferences centrePrefs = AppPrefs.prefs;
        String centreId;
        // Each preference falls back to an empty string when the prefs are not initialised or the
        // stored value is null; the same rule is repeated for the second request below.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.prefs;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.prefs;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // The rooms request is enqueued before loading is shown, and neither request waits for the
        // other, so rooms and reports may arrive in either order.
        roomApi.getCentreRooms(centreId, userId, token).enqueue(new ReportCallback(this, callBack));
        presenter = this.getViewModel();
        // Loading is shown through the presenter's attached view, and skipped if none is attached.
        MvpView loadingView = (SunscreenDetailView) presenter.view;
        if (loadingView != null) {
            loadingView.showLoading();
        }
        ApiService reportApi = new ApiClient().service;
        SharedPreferences reportCentrePrefs = AppPrefs.prefs;
        String reportCentreId;
        if (reportCentrePrefs == null || (reportCentreId = reportCentrePrefs.getString("pref_centre_id", "")) == null) {
            reportCentreId = "";
        }
        SharedPreferences reportUserPrefs = AppPrefs.prefs;
        String reportUserId;
        if (reportUserPrefs == null || (reportUserId = reportUserPrefs.getString("pref_user_id", "")) == null) {
            reportUserId = "";
        }
        SharedPreferences reportTokenPrefs = AppPrefs.prefs;
        String reportToken = "";
        if (reportTokenPrefs != null) {
            String savedToken = reportTokenPrefs.getString("pref_user_tkn", "");
            if (savedToken != null) {
                reportToken = savedToken;
            }
        }
        // The reports result goes to SunscreenObserver with the presenter, separately from the
        // rooms path above.
        reportApi.getSunscreenReport(reportCentreId, reportUserId, reportToken).enqueue(new SunscreenObserver(presenter));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        CustomTextView titleView = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        titleView.setText(R.string.title_sunscreen_details);
        ImageButton rightButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        rightButton.setImageResource(R.drawable.ic_action_sun);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageTintList(ColorStateList.valueOf(0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void onToolbarRightClick() {

        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // report screen does not return here.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("intent_report_page", this.getString(R.string.sunscreen_application));
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public Class<SunscreenDetailPresenter> getViewModelClass() {
        return SunscreenDetailPresenter.class;
    }

    @Override
    public void showReports(List<ReportEntity> reports) {
        // The caller must pass an ArrayList, because any other List makes this cast throw
        // ClassCastException.
        this.reports = (ArrayList<ReportEntity>) reports;
        this.setReportAdapter(this.reports);

    }

    public final void setReportAdapter(List<ReportEntity> items) {
        // A new adapter is built for each list given, whether that is the full list or a filtered
        // copy.
        this.reportAdapter = new MediaAdapter(this, items);
        ((SwipeListView) this.findCachedView(ViewIds.report_details_recycler_view)).setAdapter(this.reportAdapter);
    }

    @Override
    public void showRoomFilter(final List<RoomEntity> rooms) {
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Spinner spnRoom = (Spinner) this.findCachedView(ViewIds.report_list_spn_room);
        // The selected position indexes rooms directly, so rooms.get(0) is never used as a filter,
        // because position 0 is handled as "all reports".
        imageLoader.setupSpinner(this, spnRoom, rooms, -1, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedRoom;
                // Position 0 rebinds the full list and undoes any earlier room filter.
                if (position == 0) {
                    SunscreenDetailActivity.this.setReportAdapter(SunscreenDetailActivity.this.reports);
                } else {
                    Collection<ReportEntity> currentReports = SunscreenDetailActivity.this.reports;
                    boolean isEmpty;
                    // If no reports have loaded yet, a room selection changes nothing and the
                    // current adapter stays in place.
                    if (currentReports != null && !currentReports.isEmpty()) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        ArrayList<ReportEntity> filteredReports = new ArrayList<>();

                        selectedRoom = rooms.get(position).getRoomName();
                        ArrayList<ReportEntity> allReports = SunscreenDetailActivity.this.reports;
                        Intrinsics.checkNotNull(allReports);
                        for (ReportEntity it : allReports) {
                            // areEqual compares safely when either value is null. For example,
                            // with rooms [All, Room A, Room B], choosing position 2 keeps only
                            // reports whose room name equals that of Room B, and an empty result
                            // binds an empty list.
                            if (Intrinsics.areEqual(it.getRoomName(), selectedRoom)) {
                                filteredReports.add(it);
                            }
                        }

                        // The filtered copy goes to the adapter while reports keeps every entry,
                        // so choosing another room always filters from the full set.
                        SunscreenDetailActivity.this.setReportAdapter(filteredReports);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        String title = this.getString(R.string.delete);
        String message = this.getString(R.string.msg_are_you_sure_want_to_delete);
        String okText = this.getString(R.string.ok);
        String cancelText = this.getString(R.string.cancel);
        // The listener gets this activity and the tapped item, and any deletion happens there once
        // the user confirms.
        ConfirmDialogListener confirmListener = new ConfirmDialogListener(this, item);
        imageLoader.showConfirmDialog(this, title, message, okText, cancelText, confirmListener, null, false);
    }

    static {
        // Set in a static initializer, once when the class loads.
        ALL_ROOMS_POSITION = 0;
    }
}
