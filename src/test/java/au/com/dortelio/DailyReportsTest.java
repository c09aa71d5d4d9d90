package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.nappydetails.NappyDetailActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Staff fill in a daily task report page of ReportActivity for a child of a room. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportsTest extends BackendTest {

    /** The row of the page's child list whose name view shows the text, or null (also while the page is not shown yet). */
    static View childRow(Activity screen, String name) {
        ViewGroup list = screen.findViewById(R.id.report_list_rv);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.item_report_tv_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A nappy change typed for Ava on the nappy changes page (the staff side menu's "Nappy" task row) is stored,
     * and the page's listing button opens NappyDetailActivity, which lists it.
     */
    @Test
    public void aNappyChangeIsStoredAndListed() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Nappy");
        assertTrue(AppScreens.describe(screen), await(() -> childRow(screen, "Ava Example") != null));

        // The button beside the time field offers the hours (nappy_time_options, MultiMenuClickListener type 4).
        screen.findViewById(R.id.report_list_imv_nappy).performClick();
        PopupMenu times = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(times).getOnMenuItemClickListener().onMenuItemClick(times.getMenu().findItem(R.id.nappy_time_2));
        View row = childRow(screen, "Ava Example");
        ((EditText) row.findViewById(R.id.item_report_edt_bottle)).setText("Wet");
        row.findViewById(R.id.item_report_imv_check).performClick();
        assertTrue(await(() -> !backend.records("tasks/nappychanges").isEmpty()));
        JsonObject change = backend.records("tasks/nappychanges").get(0);
        assertEquals("ch1", change.get("ChildId").getAsString());
        assertEquals("Wet", change.get("Comments").getAsString());

        screen.findViewById(R.id.toolbar_btn_right).performClick();
        Activity listing = AppScreens.follow(screen, 500);
        assertTrue(listing instanceof NappyDetailActivity);
        assertTrue(AppScreens.describe(listing), await(() -> AppScreens.describe(listing).contains("Ava Example  2 pm  Wet")));
    }

    /**
     * On the sunscreen page (the staff side menu's "Sunscreen" task row) staff set the time and tick
     * Leo; the application is stored with that time and SunscreenDetailActivity, opened by the listing button, lists it.
     */
    @Test
    public void aSunscreenApplicationIsStoredAndListed() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Sunscreen");
        assertTrue(AppScreens.describe(screen), await(() -> childRow(screen, "Leo Example") != null));

        ((TextView) screen.findViewById(R.id.report_list_edt_nappy)).setText("10:15");
        View row = childRow(screen, "Leo Example");
        ((EditText) row.findViewById(R.id.item_report_edt_bottle)).setText("SPF 50");
        row.findViewById(R.id.item_report_imv_check).performClick();
        assertTrue(await(() -> !backend.records("tasks/sunscreen").isEmpty()));
        JsonObject applied = backend.records("tasks/sunscreen").get(0);
        assertEquals("ch2", applied.get("ChildId").getAsString());
        assertEquals("10:15", applied.get("AppliedTime").getAsString());

        screen.findViewById(R.id.toolbar_btn_right).performClick();
        Activity listing = AppScreens.follow(screen, 500);
        assertTrue(listing instanceof SunscreenDetailActivity);
        assertTrue(AppScreens.describe(listing), await(() -> AppScreens.describe(listing).contains("Leo Example")
                && AppScreens.describe(listing).contains("10:15")));
    }

    /** On the attendance page (the staff side menu's "Attendance" task row) the calendar button (its toolbar's right button) shows the attendances of the picked day. */
    @Test
    public void theAttendanceCalendarPicksTheDay() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Attendance");
        assertTrue(AppScreens.describe(screen), await(() -> childRow(screen, "Ava Example") != null));

        screen.findViewById(R.id.toolbar_btn_right).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(await(() -> "2026-01-05".equals(page.requireArguments().getString("attendance_date"))));
        assertTrue(await(() -> childRow(screen, "Ava Example") != null));
    }

    /** A day picked on the attendance page whose children can't be loaded stops the refresh spinner. */
    @Test
    public void anAttendanceDayThatFailsToLoadStopsTheSpinner() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Attendance");
        assertTrue(await(() -> childRow(screen, "Ava Example") != null));
        serverGone();

        screen.findViewById(R.id.toolbar_btn_right).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.report_list_swipe_refresh);
        assertTrue(await(() -> !refresh.isRefreshing()));
    }

    /** A room chosen on the sunscreen page whose children can't be loaded stops the refresh spinner. */
    @Test
    public void aSunscreenRoomThatFailsToLoadStopsTheSpinner() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Sunscreen");
        assertTrue(await(() -> childRow(screen, "Leo Example") != null));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.report_list_swipe_refresh);
        assertTrue(await(() -> !refresh.isRefreshing()));
        serverGone();

        ((Spinner) screen.findViewById(R.id.report_list_spn_room)).setSelection(1);
        assertTrue(await(() -> !refresh.isRefreshing()));
    }
}
