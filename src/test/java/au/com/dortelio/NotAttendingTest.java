/*
 * Drives the not-attending form as a signed-in parent and checks what it sends or refuses.
 * openForLeo goes from the splash screen through the main screen's "+" menu to the form, waits for
 * the child spinner to hold both of the parent's children, picks the second and types a reason.
 * Each test then picks one date in the calendar dialog, or none, and presses the toolbar's right
 * button. The backend's "children/nonattendance" records show what was posted, and the latest
 * toast shows a refusal.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.notattending.NotAttendingActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A parent (as staff do) tells the centre a child will not attend on picked dates (ClickDispatcher kind 26). */
@RunWith(RobolectricTestRunner.class)
public class NotAttendingTest extends BackendTest {

    /** A parent opens it from the main screen's "+" menu (MainClickListener, ic_popup_missing); their second child is picked. */
    private static Activity openForLeo() {
        signedIn("p1", "tkn-parent", "parent");
        // The splash screen is followed on to the main screen, because the "+" button and popup
        // menu looked up next belong to the main screen.
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        main.findViewById(ViewIds.main_btn_add).performClick();
        assertTrue(Taps.row(main.findViewById(ViewIds.main_popup_menu), main.getString(R.string.popup_not_attending)));
        Activity screen = AppScreens.start(AppScreens.awaitNextStarted(main));
        assertEquals(NotAttendingActivity.class, screen.getClass());
        Spinner children = screen.findViewById(ViewIds.not_attendance_spn_child);
        // The spinner's adapter appears only once the children have loaded, so both the null check
        // and the count of two are awaited; before then there is no index 1 to select.
        assertTrue(await(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2));
        children.setSelection(1);
        ((EditText) screen.findViewById(ViewIds.not_attendance_edt_reason)).setText("Family holiday");
        return screen;
    }

    @Test
    public void pickedDatesAreSent() {
        Activity screen = openForLeo();
        screen.findViewById(ViewIds.not_attendance_tv_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One LocalDate feeds both the calendar, whose CalendarDay takes the year, a month from 1
        // to 12 and a day, and the expected Dates value, which must equal LocalDate.toString's
        // yyyy-MM-dd form when a single day is picked.
        LocalDate day = LocalDate.now().plusDays(3);
        ((MaterialCalendarView) dialog.findViewById(R.id.calendarView))
                .setDateSelected(CalendarDay.from(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the dialog's button handler runs on the main looper
        // The toolbar's right button submits; the wait below passes once the screen finishes, and
        // the latest toast text is the failure message if it never does.
        screen.findViewById(ViewIds.toolbar_btn_right).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), await(screen::isFinishing));
        // Only one send is expected, so the first record is the one checked.
        JsonObject sent = backend.records("children/nonattendance").get(0);
        assertEquals("ch2", sent.get("ChildId").getAsString());
        assertEquals(day.toString(), sent.get("Dates").getAsString());
        assertEquals("Family holiday", sent.get("Reason").getAsString());
    }

    @Test
    public void noDatesIsRefused() {
        Activity screen = openForLeo();
        // Submitting with no date picked must be refused at once: the toast is read without
        // waiting, and nothing may reach the backend.
        screen.findViewById(ViewIds.toolbar_btn_right).performClick();

        assertEquals(screen.getString(R.string.please_select_dates), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("children/nonattendance").isEmpty());
    }
}
