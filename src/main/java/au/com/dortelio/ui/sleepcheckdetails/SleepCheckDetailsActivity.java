/*
 * Shows a centre's sleep-check reports, filtered by room, and asks for confirmation before
 * deleting one. On start, initView sets up a vertical list and requests the centre's rooms from
 * mainApi, using the centre id, user id and pref_user_tkn read from AppPrefs. The response goes
 * through ReportCallback to a RoomsLoadedCallback that wraps the view model. showRooms fills the
 * room spinner, and each selection requests that room's sleep checks from reportApi through the
 * view model. showReports binds a new GalleryAdapter to the list, and a tap on an item opens a
 * delete confirmation that carries the tapped object.
 */
package au.com.dortelio.ui.sleepcheckdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import app.callbacks.ObserverDispatcher;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;

import sleepcheck.ConfirmDialogListener;
import sleepcheck.GalleryAdapter;
import sleepcheck.RoomsLoadedCallback;
import sleepcheck.SleepCheckDetailsView;
import sleepcheck.SleepCheckDetailsViewModel;

import tasks.ReportsErrorConsumer;

import utils.AppPrefs;
import utils.ImageLoader;
import utils.ReportCallback;

import ids.ViewIds;

public final class SleepCheckDetailsActivity extends BaseViewModelActivity<SleepCheckDetailsView, SleepCheckDetailsViewModel> implements SleepCheckDetailsView, ItemClickListener {

    public static final int defaultValue = 0;

    /**
     * Memoises views by resource id so repeated lookups skip findViewById; entries live as long as
     * the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Set only by showRooms; the spinner listener reads it for every selection after the first
     * position and throws if it is still null.
     */
    public List<RoomEntity> rooms;
    public GalleryAdapter adapter;

    /**
     * Checks the cache first, then asks the delegate. Only non-null results are stored, so an id
     * with no view is looked up again on every call and yields null each time.
     */
    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            View found = getDelegate().findViewById(i);
            if (found == null) {
                return null;
            }
            view = found;
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Registers this activity as the view model's view before any request is started below.
        attachView(this);
        Intrinsics.checkNotNullParameter(this, "ctx");
        // The tablet layout is inflated only to test whether its root id exists in the resource
        // variant picked for this device. 8 and 0 are View.GONE and View.VISIBLE.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null);
        // The filter spinner is only shown on tablet layouts
        if (inflate.findViewById(R.id.layout_tablet) == null) {
            ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(8);
        }
        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(0);
        // The cache can return null when the id is absent from this layout, hence the null check
        // before configuring it.
        RecyclerView recyclerView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        Intrinsics.checkNotNullParameter(this, "ctx");
        Intrinsics.checkNotNullParameter(this, "ctx");
        // Orientation 1 is vertical, and the list is not reversed.
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, 1, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        SleepCheckDetailsViewModel viewModel = this.getViewModel();
        Intrinsics.checkNotNullParameter(this, "act");
        // Binds the rooms response to the view model, so the result is routed through it rather
        // than straight to this activity.
        RoomsLoadedCallback callBack = new RoomsLoadedCallback(viewModel);
        Intrinsics.checkNotNullParameter(this, "act");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        ApiClient apiClient = new ApiClient();

        // Rooms come from mainApi, while sleep checks further down come from reportApi.
        ApiService mainApi = apiClient.mainApi;

        Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
        Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        // AppPrefs.prefs may be null, and both a null store and a missing key end up as an empty
        // string, so the request never receives null.
        String string = sharedPreferences == null ? null : sharedPreferences.getString("pref_centre_id", "");
        if (string == null) string = "";

        Intrinsics.checkNotNullParameter("pref_user_id", "preName");
        Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences2 = AppPrefs.prefs;
        String string2 = sharedPreferences2 == null ? null : sharedPreferences2.getString("pref_user_id", "");

        if (string2 == null) string2 = "";
        Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
        Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences3 = AppPrefs.prefs;
        String string3 = sharedPreferences3 == null ? null : sharedPreferences3.getString("pref_user_tkn", "");

        // enqueue runs asynchronously, so initView returns before the rooms arrive.
        mainApi.getCentreRooms(string, string2, string3 == null ? "" : string3).enqueue(new ReportCallback(this, callBack));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void openReportListing() {
        // Opens the report list on its sleep-check page. finish() removes this screen, so back
        // does not return here.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("intent_report_page", getString(R.string.sleep_check));
        startActivity(intent);
        finish();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_clock);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.title_sleep_check_details);
    }

    @Override
    public Class<SleepCheckDetailsViewModel> getViewModelClass() {
        return SleepCheckDetailsViewModel.class;
    }

    @Override
    public void showRooms(List<RoomEntity> list) {
        // The list is stored before the spinner is wired so the selection listener can index into
        // it.
        hideLoading();
        rooms = list;
        ImageLoader imageLoader = ImageLoader.instance;
        Spinner spinner = (Spinner) findCachedViewById(ViewIds.report_list_spn_room);
        Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_room");
        imageLoader.setupSpinner(this, spinner, list, -1,
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        // The first entry stands for all rooms
                        String id = "all";
                        // Spinner position i indexes rooms directly. For example, position 2 sends
                        // rooms.get(2).getId(), and position 0 never reads the list.
                        if (i != 0) {
                            List<RoomEntity> list = rooms;
                            if (list == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRooms");
                                throw null;
                            }
                            id = ((RoomEntity) list.get(i)).getId();
                        }

                        SleepCheckDetailsViewModel viewModel = getViewModel();
                        Intrinsics.checkNotNullParameter(id, "roomId");
                        // Loading is shown through the view model's view reference and is skipped
                        // when no view is attached.
                        SleepCheckDetailsView view2 = (SleepCheckDetailsView) viewModel.view;
                        if (view2 != null) view2.showLoading();
                        ApiClient apiClient = new ApiClient();

                        ApiService reportApi = apiClient.reportApi;
                        Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
                        Intrinsics.checkNotNullParameter("", "defaultValue");
                        SharedPreferences sharedPreferences = AppPrefs.prefs;
                        String string = sharedPreferences == null ? null : sharedPreferences.getString("pref_centre_id", "");
                        if (string == null) string = "";
                        Intrinsics.checkNotNullParameter("pref_user_id", "preName");
                        Intrinsics.checkNotNullParameter("", "defaultValue");
                        SharedPreferences sharedPreferences2 = AppPrefs.prefs;
                        String string2 = sharedPreferences2 == null ? null : sharedPreferences2.getString("pref_user_id", "");
                        if (string2 == null) string2 = "";
                        Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
                        Intrinsics.checkNotNullParameter("", "defaultValue");
                        SharedPreferences sharedPreferences3 = AppPrefs.prefs;
                        String string3 = sharedPreferences3 == null ? null : sharedPreferences3.getString("pref_user_tkn", "");
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread, with success going to ObserverDispatcher, errors to
                        // ReportsErrorConsumer and completion doing nothing. Every selection,
                        // including the first one the spinner reports, starts a new request.
                        reportApi.getSleepChecks(string, string2, string3 == null ? "" : string3, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDispatcher(viewModel), new ReportsErrorConsumer(viewModel), Functions.EMPTY_ACTION);
                    }
                });
    }

    @Override
    public void showReports(List<ReportEntity> list) {
        // Each call builds a new adapter for the whole list rather than updating the existing one.
        adapter = new GalleryAdapter(this, list);
        SwipeListView swipeListView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        GalleryAdapter galleryAdapter = adapter;
        if (galleryAdapter != null) { swipeListView.setAdapter(galleryAdapter); return; }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public void onItemClick(Object obj, View view, int i) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = this;
        ImageLoader imageLoader = ImageLoader.instance;
        String string = getString(R.string.delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.delete)");
        String string2 = getString(R.string.msg_are_you_sure_want_to_delete);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.msg_a\u2026_you_sure_want_to_delete)");
        String string3 = getString(R.string.ok);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.ok)");
        String string4 = getString(R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.cancel)");
        imageLoader.showConfirmDialog(context, string, string2, string3, string4, new ConfirmDialogListener(this, obj), null, false);
    }
}
