/*
 * Handles the check-in and check-out item of a staff time-sheet row's popup menu. It picks in or
 * out from whether the roster entry has a check-in time, and builds a dialog holding a date picker
 * with a 24-hour time picker added to it. It stores in the adapter's shared ViewSettings a date
 * listener that sends the request. The OK button is rewired after the dialog is shown, so the
 * picker and settings decide when that listener runs.
 */
package timesheet;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import api.ApiClient;
import app.timesheet.LoginCallback;
import app.timesheet.RosterSorter;
import app.timesheet.StaffTimeSheetAdapter;
import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;
import au.com.dortelio.ui.view.datetimepicker.widget.SingleDateAndTimePicker;
import datepicker.ViewSettings;
import utils.SessionStore;

/**
 * The time-sheet row menu: its first item checks the row's staff member in (no check-in yet) or
 * out, at a time picked in the adapter's hour-and-minute picker, for the sheet's day.
 */
public final class TimesheetMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final StaffTimeSheetAdapter adapter;
    public final RosterEntity entity;
    public final View view;

    public TimesheetMenuListener(StaffTimeSheetAdapter adapter, RosterEntity entity, View view) {
        this.adapter = adapter;
        this.entity = entity;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves any other menu item unconsumed.
        if (item.getItemId() != R.id.timesheet_check_in_out) {
            return false;
        }
        // A null or empty check-in time means check in; any text there means check out.
        final boolean checkIn = entity.getCheckInTime() == null || entity.getCheckInTime().isEmpty();
        // The cast needs the adapter's click listener to be the time-sheet fragment, which
        // supplies the presenter and the sheet date.
        StaffTimeSheetsFragment fragment = (StaffTimeSheetsFragment) adapter.itemClickListener;
        SingleDateAndTimePicker picker = new SingleDateAndTimePicker(adapter.getContext());
        TimePicker timePicker = new TimePicker(adapter.getContext());
        timePicker.setIs24HourView(true);
        // Each change keeps the picker's day and replaces only the hour and minute: a picker at
        // 09:00 moved to 14:30 holds 14:30 on that same day.
        timePicker.setOnTimeChangedListener((tp, hour, minute) -> {
            Calendar cal = Calendar.getInstance();
            cal.setTime(picker.getDate());
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            picker.setDate(cal.getTime());
        });
        picker.addView(timePicker);
        ViewSettings settings = adapter.viewSettings;
        // This replaces any listener stored earlier on the shared settings, so the most recently
        // opened dialog decides what a confirmed time sends.
        settings.dateListener = date -> {
            RosterSorter presenter = fragment.getModel();
            if (presenter.view != null) {
                presenter.view.showLoading();
            }
            JsonObject inner = new JsonObject();
            inner.addProperty("Token", SessionStore.getToken());
            inner.addProperty("UserId", SessionStore.getUserId());
            inner.addProperty("CentreId", SessionStore.getCentreId());
            inner.addProperty("StaffId", entity.getStaffId());
            inner.addProperty("Date", fragment.sheetDate);
            // Only the hour and minute of the confirmed date are sent, in 24-hour form with a
            // fixed US locale; the day comes from sheetDate.
            inner.addProperty("Time", new SimpleDateFormat("HH:mm", Locale.US).format(date));
            inner.addProperty("Type", checkIn ? "in" : "out");
            JsonObject body = new JsonObject();
            body.add("staff", inner);
            new ApiClient().service.adminStaffCheckInOut(body).enqueue(new LoginCallback(presenter));
        };
        AlertDialog dialog = new AlertDialog.Builder(adapter.getContext())
                .setTitle(checkIn ? R.string.check_staff_in : R.string.check_staff_out)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The positive button can be fetched only once the dialog is shown; its builder listener
        // is null, so without the replacement OK would only close the dialog.
        dialog.show();
        // OK goes through the picker's bounds check, which closes the dialog when the time passes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(picker, settings, dialog));
        return true;
    }
}
