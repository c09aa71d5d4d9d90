/*
 * Handles a tap in the room filter popup and picks one of three outcomes from the tapped
 * SettingEntity's room id. A room id equal to the leave_staffs string opens a dialog that lists
 * activity.leaveStaffs. A null or empty id resets the title to the centre roster and schedules
 * SetPagerPositionTask. Any other id filters the activity's rosters and users for that room off
 * the main thread. In every outcome the activity's popupWindow is dismissed when it is non-null.
 */
package app.roster.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.consumer.ResultConsumer;
import app.decoration.DividerDecoration;
import app.listener.DialogClickListener;
import app.rx.ErrorConsumers;
import app.task.SetPagerPositionTask;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class RoomFilterItemClickListener implements AdapterView.OnItemClickListener {
    public final RosterActivity activity;

    public RoomFilterItemClickListener(RosterActivity rosterActivity) {
        activity = rosterActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Adapter adapter;
        Object item;
        // Position i is looked up only when both the view and its adapter exist; otherwise item
        // stays null and the tap only dismisses the popup.
        if (adapterView != null && (adapter = adapterView.getAdapter()) != null) {
            item = adapter.getItem(i);
        } else {
            item = null;
        }
        SettingEntity entity = (SettingEntity) item;
        ListPopupWindow window;
        if (entity == null) {
            window = activity.popupWindow;
            if (window == null) {
                return;
            }
        } else {
            String roomId = entity.getRoomId();
            // Objects.equals lets a null room id fall through to the room branch instead of
            // throwing; there the null-or-empty check catches it.
            if (!Objects.equals(roomId, activity.getString(R.string.leave_staffs))) {
                // The loading indicator is shown for the whole-centre and single-room outcomes,
                // but not for the leave dialog.
                activity.showLoading();
                if (roomId == null || roomId.length() == 0) {
                    // no room selected: show the whole centre roster
                    ((CustomTextView) activity.findCachedViewById(R.id.toolbar_txt_title)).setText(R.string.centre_roster);
                    ListPopupWindow popup = activity.popupWindow;
                    if (popup != null) {
                        popup.dismiss();
                    }
                    // SetPagerPositionTask is posted to the main looper with a 200 ms delay, so it
                    // runs after this click handler and the popup dismissal have finished.
                    new Handler(Looper.getMainLooper()).postDelayed(new SetPagerPositionTask(activity), 200L);
                    return;
                }
                ListPopupWindow popup = activity.popupWindow;
                if (popup != null) {
                    popup.dismiss();
                }
                ((CustomTextView) activity.findCachedViewById(R.id.toolbar_txt_title)).setText(entity.getName());
                RosterPresenter presenter = activity.getPresenter();
                List<RosterEntity> rosters = activity.rosterList;
                List<UserEntity> staffs = activity.users;
                // The task receives the activity's current rosterList and users lists plus the
                // room id; its result goes to a ResultConsumer built with the same presenter and
                // room id.
                RosterFilterTask task = new RosterFilterTask(rosters, roomId, activity, staffs, presenter);
                // fromCallable runs the filter on the io scheduler, and observeOn moves both the
                // result and any error back to the main thread for ResultConsumer or
                // ErrorConsumers.DEFAULT.
                Observable.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(presenter, roomId, activity), ErrorConsumers.DEFAULT);
                return;
            }
            // staff on leave are shown in a dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_roster_leave, null);
            ((CustomTextView) dialogView.findViewById(R.id.dialog_roster_leave_lb_title)).setText(R.string.leave_staffs);
            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.dialog_roster_leave_recycler_view);
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(activity, 1, false);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerDecoration(activity, R.drawable.divider_line_primary));
            }
            // The dialog's list is built from activity.leaveStaffs as it stands at the moment of
            // the tap.
            RosterLeaveAdapter leaveAdapter = new RosterLeaveAdapter(activity, activity.leaveStaffs);
            ((RecyclerView) dialogView.findViewById(R.id.dialog_roster_leave_recycler_view)).setAdapter(leaveAdapter);
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            ((CustomClickTextView) dialogView.findViewById(R.id.dialog_roster_leave_btn_ok))
                    .setOnClickListener(new DialogClickListener(dialog, 1));
            dialog.show();
            window = activity.popupWindow;
            if (window == null) {
                return;
            }
        }
        // Reached for a null entity and after the leave dialog is shown; the two room branches
        // dismiss the popup themselves and return.
        window.dismiss();
    }
}
