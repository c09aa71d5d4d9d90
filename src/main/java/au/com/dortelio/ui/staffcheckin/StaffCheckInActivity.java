/*
 * Shows the current centre's rooms in a vertical list so a staff member can pick one to check in
 * to. initView sets up the list and shows loading through the view model's attached view. It then
 * reads the centre id, user id and token from AppPrefs.preferences and requests the centre's
 * rooms, handing the result to a ReportCallback that wraps a CheckInCallback. showRooms fills the
 * list, a tap on a room opens a confirm dialog, and onCheckedIn reports the outcome, closing the
 * screen only on success. Views are looked up through findCachedView, which keeps each found view
 * by id.
 */
package au.com.dortelio.ui.staffcheckin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import checkin.CheckInCallback;
import checkin.RoomAdapter;
import checkin.StaffCheckInView;
import checkin.StaffCheckInViewModel;

import decoration.DividerItemDecoration;

import dialog.ConfirmDialogListener;

import ids.ViewIds;

import listener.ItemClickListener;

import app.mvp.base.MvpView;

import api.ApiClient;

import text.StringFormatUtils;

import utils.AppPrefs;
import utils.ImageLoader;
import utils.ReportCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StaffCheckInActivity
  extends BaseViewModelActivity<StaffCheckInView, StaffCheckInViewModel>
  implements StaffCheckInView, ItemClickListener {

    /**
     * Views found by findCachedView, keyed by view id; filled lazily, so an id appears only after
     * its view has been found once.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final int DEFAULT_POSITION = 0;
    public RoomAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_staff_check_in;
    }

    @Override
    public Class<StaffCheckInViewModel> getViewModelClass() {
        return StaffCheckInViewModel.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Done before viewModel.view is read further down, where the loading indicator is shown
        // through it.
        attachView(this);

        RecyclerView recyclerView =
          (RecyclerView) findCachedView(ViewIds.staff_check_in_recycler_view);
        LinearLayoutManagerWrapper layoutManager =
          new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            // Rows are separated with the divider_line drawable.
            recyclerView.addItemDecoration(new DividerItemDecoration(
              this,
              R.drawable.divider_line
            ));
        }

        StaffCheckInViewModel viewModel = getViewModel();
        MvpView view = (StaffCheckInView) viewModel.view;
        if (view != null) {
            view.showLoading();
        }
        CheckInCallback callback = new CheckInCallback(viewModel, this);
        ApiService service = new ApiClient().apiService;

        // Each of the three preferences falls back to an empty string when AppPrefs.preferences is
        // null or the stored value is null, so the request below never gets a null argument.
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if (centrePrefs == null
          || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null
          || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // enqueue returns at once; the response is handled later by CheckInCallback, which holds
        // the view model and this activity, wrapped in ReportCallback.
        service.getCentreRooms(centreId, userId, token)
          .enqueue(new ReportCallback(this, callback));
    }

    @Override
    public void showRooms(List<RoomEntity> datas) {
        // A new adapter is built on every call, replacing any earlier one, and kept in mAdapter so
        // notifyDataSetChanged can refresh it.
        mAdapter = new RoomAdapter(this, datas);
        ((RecyclerView) findCachedView(ViewIds.staff_check_in_recycler_view)).setAdapter(
          mAdapter);
    }

    @Override
    public void notifyDataSetChanged() {
        // Needs showRooms to have run first, since mAdapter is only assigned there.
        RecyclerView.Adapter adapter = mAdapter;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setupToolbar() {
        // Base setup runs first; the right button is then hidden with INVISIBLE, which keeps its
        // space in the toolbar.
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(
          View.INVISIBLE);
        ImageButton button =
          (ImageButton) findCachedView(ViewIds.toolbar_btn_left);
        button.setImageResource(R.drawable.ic_action_back);

        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(
          R.string.staff_room_check_in);
    }

    @Override
    public void onCheckedIn(boolean success) {
        // On failure the screen stays open so another room can be chosen.
        showToastResource(success ? R.string.msg_checked_in_room : R.string.err_check_in_room);
        if (success) {
            finish();
        }
    }

    public enum SignInType {
        SIGNIN
    }

    @Override
    public void onItemClick(Object item, View v, int position) {
        // The clicked item must be a RoomEntity, or this cast throws.
        RoomEntity room = (RoomEntity) item;
        String msg = getString(R.string.are_you_sure_to_check_in);
        Object[] args = new Object[1];
        args[0] = room.getRoomName();
        // Puts the room name into the are_you_sure_to_check_in text; args holds one value,
        // matching the count of 1 passed with it.
        msg = StringFormatUtils.format(args, 1, msg, "format(format, *args)");

        // Nothing is checked in here: the dialog shows the app name as title with yes and no
        // buttons, and the choice is handled by a ConfirmDialogListener built with this activity
        // and the tapped room.
        ImageLoader.formDialog.showConfirmDialog(
          this,
          getString(R.string.app_name),
          msg,
          getString(R.string.yes),
          getString(R.string.no),
          new ConfirmDialogListener(this, room),
          null,
          true
        );
    }

    // Looks a view up once and keeps it by id for later calls.
    public View findCachedView(int viewId) {
        Map<Integer, View> viewMap = viewCache;
        // On a miss the AppCompat delegate searches the layout; a view that is still not found is
        // not stored, so a later call searches again.
        View view = viewMap.get(viewId);
        if (view == null) {
            view = getDelegate().findViewById(viewId);
            if (view == null) {
                view = null;
            } else {
                viewMap.put(viewId, view);
            }
        }
        return view;
    }
}
