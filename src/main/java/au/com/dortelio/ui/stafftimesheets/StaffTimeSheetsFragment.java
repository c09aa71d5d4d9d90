/*
 * Shows one day's staff roster rows and keeps them in sync with the server and the screen's sort
 * setting. onInitViews reads the date, wires the list, pull-to-refresh and the sort receiver, then
 * calls loadTimeSheets. Each response body is parsed with Gson into RosterEntity objects and
 * stored in rosters. onRostersLoaded then sorts a copy through the model using
 * StaffTimeSheetsActivity.sortMode and gives it to the adapter. A sort broadcast re-sorts the
 * stored rosters without a network call, while a successful check-in or check-out from a row
 * fetches the day again.
 */
package au.com.dortelio.ui.stafftimesheets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import app.api.BaseCallback;
import app.base.BasePresenterFragment;
import app.board.RefreshListener;
import app.timesheet.RosterSorter;
import app.timesheet.StaffTimeSheetAdapter;
import app.timesheet.StaffTimeSheetsView;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;
import utils.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * One day of staff time sheets (argument BUNDLE_TIME_SHEET_DATE, yyyy-MM-dd): pull to reload;
 * the sort toggle of the screen re-sorts the rows through a local broadcast.
 */
public final class StaffTimeSheetsFragment extends BasePresenterFragment<StaffTimeSheetsView, RosterSorter>
        implements StaffTimeSheetsView, ItemClickListener {

    public String sheetDate;
    public StaffTimeSheetAdapter adapter;
    /**
     * Last list loaded from the server, replaced on each response rather than edited; it starts
     * empty, so a sort broadcast before the first response shows no rows.
     */
    public ArrayList<RosterEntity> rosters = new ArrayList<>();

    private final BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-sorts the stored list, reading sortMode at the moment the broadcast arrives.
            onRostersLoaded(rosters);
        }
    };

    public View findCachedViewById(int id) {
        return findViewCached(id);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_time_sheets;
    }

    @Override
    public Class<RosterSorter> getModelClass() {
        return RosterSorter.class;
    }

    @Override
    public void onInitViews() {
        setModel(this);
        // A missing argument bundle or key yields an empty date, which is still sent to the server
        // as is.
        sheetDate = getArguments() != null ? getArguments().getString("BUNDLE_TIME_SHEET_DATE", "") : "";
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.fm_staff_time_sheets_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter = new StaffTimeSheetAdapter(getBaseActivity(), sheetDate, this);
        recyclerView.setAdapter(adapter);
        ((SwipeRefreshLayout) findViewCached(ViewIds.fm_staff_time_sheets_srl)).setOnRefreshListener(new RefreshListener(this));
        // Registered per view and removed in onDestroyView, so a recreated view registers once
        // again instead of stacking receivers.
        LocalBroadcastManager.getInstance(getBaseActivity())
                .registerReceiver(sortReceiver, new IntentFilter("intent_staff_time_sheet_sort"));
        loadTimeSheets();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(sortReceiver);
        super.onDestroyView();
    }

    /** Asks the server for this day's sheets of all staff. */
    public void loadTimeSheets() {
        new ApiClient().service.getTimesheet(AppPrefs.getString("pref_centre_id", ""),
                AppPrefs.getString("pref_user_id", ""), AppPrefs.getString("pref_user_tkn", ""), sheetDate)
                .enqueue(new BaseCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Stays null when the body is null or Gson reads an empty body, and in
                        // both cases the list becomes empty below.
                        List<RosterEntity> list = null;
                        try {
                            if (response.body() != null) {
                                list = new Gson().fromJson(response.body().string(), new TypeToken<List<RosterEntity>>() {}.getType());
                            }
                        } catch (IOException e) {
                            // The response can arrive after the fragment is detached; showing the
                            // error then would have no screen to use.
                            if (isAdded()) {
                                showError(e.getMessage());
                            }
                            // A failed read keeps the previous rosters, so a later sort broadcast
                            // still shows the last good list.
                            return;
                        }
                        rosters = list != null ? new ArrayList<>(list) : new ArrayList<>();
                        // rosters is updated even when detached; only the adapter update is
                        // skipped.
                        if (isAdded()) {
                            onRostersLoaded(rosters);
                        }
                    }
                });
    }

    @Override
    public void onRostersLoaded(List<RosterEntity> rosterList) {
        // Sorting a copy leaves rosters in server order, whatever sortRosters does to the list it
        // gets.
        adapter.setItems(getModel().sortRosters(new ArrayList<>(rosterList), StaffTimeSheetsActivity.sortMode));
    }

    @Override
    public void onSwipeRefreshChanged(boolean refresh) {
        ((SwipeRefreshLayout) findViewCached(ViewIds.fm_staff_time_sheets_srl)).setRefreshing(refresh);
    }

    /**
     * This screen shows a single day, so the date list is ignored.
     */
    @Override
    public void showDates(List<? extends Date> dates) {
    }

    /** A check-in or check-out made from a row: reload the day on success. */
    @Override
    public void onLogResult(boolean success) {
        if (success) {
            loadTimeSheets();
        } else {
            showMessageRes(R.string.booking_error);
        }
    }

    /**
     * Row taps do nothing here; check-in and check-out results arrive through onLogResult.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }
}
