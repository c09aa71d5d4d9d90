/*
 * Handles two buttons of the casual-booking screen, chosen by kind. Kind 0 finds the selected day
 * cell and looks up the child and room from the two spinner positions. It then builds a booking
 * JSON from stored preferences and those choices and posts it, and ResultCallback reports the
 * answer to the activity's presenter.
 */
package norrotia;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.util.List;

import api.ApiClient;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.norrotia.ResultCallback;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;
import ids.ViewIds;
import utils.AppPrefs;

/**
 * Two controls of the casual-booking screen. Kind 0 (the submit button) books the day picked in the
 * shown week for the child and room chosen in the spinners; any other kind moves the week pager back
 * one page (ViewPager clamps at the first week).
 */
public final class SubmitOrPreviousClickListener implements View.OnClickListener {
    public final NorroTiaActivity activity;
    public final int kind;

    public SubmitOrPreviousClickListener(NorroTiaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind != 0) {
            ViewPager pager = (ViewPager) activity.getCachedView(ViewIds.casual_booking_week_pager);
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return;
        }
        // The picked day is the selected cell of the week row (see DayClickListener).
        DayAvailabilityEntity day = null;
        LinearLayout days = (LinearLayout) activity.getCachedView(ViewIds.casual_booking_ll_days);
        // The loop does not stop at a match, so if several cells are selected the last one in row
        // order is booked.
        for (int i = 0; i < days.getChildCount(); i++) {
            View child = days.getChildAt(i);
            if (child.isSelected() && child instanceof DayAvailabilityView) {
                day = ((DayAvailabilityView) child).getDayAvailability();
            }
        }
        List<UserEntity> users = activity.users;
        // No selected day, or no children loaded, ends here with a prompt before either spinner is
        // read.
        if (day == null || users == null || users.isEmpty()) {
            activity.showMessageRes(R.string.msg_please_select_day);
            return;
        }
        // The room spinner's selected position is used as an index into activity.users, and the
        // filter spinner's position as an index into that user's rooms.
        UserEntity user = users.get(((Spinner) activity.getCachedView(ViewIds.report_list_spn_room)).getSelectedItemPosition());
        RoomEntity room = user.getRooms().get(((Spinner) activity.getCachedView(ViewIds.report_list_spn_filter)).getSelectedItemPosition());
        CheckBox points = (CheckBox) activity.getCachedView(ViewIds.casual_booking_cb_point);
        NorroTiaPresenter presenter = activity.getViewModel();
        NorroTiaView norroTiaView = presenter.view;
        // Without an attached view the loading indicator is skipped, but the request is still
        // sent.
        if (norroTiaView != null) {
            norroTiaView.showLoading();
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("ParentId", pref("pref_user_id"));
        booking.addProperty("Token", pref("pref_user_tkn"));
        booking.addProperty("CentreId", pref("pref_centre_id"));
        // With both names missing this sends a single space.
        booking.addProperty("ParentName", pref("pref_first_name") + " " + pref("pref_surname"));
        booking.addProperty("RoomId", room.getRoomId());
        booking.addProperty("Room", room.getRoomName());
        booking.addProperty("ChildId", user.getChildId());
        booking.addProperty("ChildName", user.getName());
        booking.addProperty("AttendanceDate", day.getAttendanceDate());
        // Points are only offered (the box shown) when the loyalty programme is on.
        booking.addProperty("UsePoints", points.getVisibility() == View.VISIBLE && points.isChecked());
        JsonObject request = new JsonObject();
        // The booking fields are nested under a "booking" key of the request body.
        request.add("booking", booking);
        new ApiClient().bookingService.addCasualDay(request).enqueue(new ResultCallback(presenter));
    }

    /**
     * Reads a string from AppPrefs.prefs. A null prefs object, a missing key or a null stored
     * value all give "", so callers get no null.
     */
    private static String pref(String key) {
        SharedPreferences prefs = AppPrefs.prefs;
        String value = prefs == null ? null : prefs.getString(key, "");
        return value == null ? "" : value;
    }
}
