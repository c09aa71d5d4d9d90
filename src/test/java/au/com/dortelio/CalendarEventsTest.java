/*
 * Drives parent p1's calendar tab: calendarTab starts the splash screen, follows the activities it
 * starts for up to 2 s each, and taps the calendar tab button. The tests wait on the tab
 * fragment's list, open an event's detail, use the PDF button, and confirm adding events to the
 * device calendar, checking the content resolver's recorded insert statements. Events put on the
 * backend before the tab opens are listed beside the seeded ones. Calendar permission is either
 * granted before the tab opens or granted when the screen asks, in which case the test delivers
 * the permission answer itself.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/** The main screen's calendar tab, opened by its tab button, lists the centre's events, opens one, and adds them to the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventsTest extends BackendTest {

    private Activity calendarTab() {
        signedIn("p1", "tkn-parent", "parent");
        // follow starts each activity the current one launches, up to five hops, so main is
        // whatever screen the splash leads to.
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        main.findViewById(ViewIds.main_tab_calendar).performClick();
        return main;
    }

    @Test
    public void listedEventOpensItsDetails() {
        Activity main = calendarTab();
        // describe reads the visible text views of the whole window, so this waits until the
        // answered event list is shown.
        assertTrue(await(() -> AppScreens.describe(main).contains("Family picnic")));

        // The list and the toolbar buttons are searched in the tab fragment's own view, the
        // fragment in activity_container.
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        RecyclerView list = tab.requireView().findViewById(R.id.calendar_recycler_view);
        // A view holder exists only after layout, so the click waits until position 0 has one
        // instead of dereferencing null.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The detail screen may start only after a request is answered, so awaitNextStarted keeps
        // running the main looper for up to 10 s.
        Intent next = AppScreens.awaitNextStarted(main);
        assertNotNull(next);
        Activity detail = AppScreens.start(next);
        assertTrue(await(() -> AppScreens.describe(detail).contains("Bring a plate to share.")));

        // The PDF button, shown once the PDF's address is answered, opens the centre's events PDF.
        View pdfButton = tab.requireView().findViewById(ViewIds.toolbar_btn_right);
        // The PDF button is on the tab's view; the Intent it starts is read from main, the
        // fragment's host activity.
        assertTrue(await(() -> pdfButton.getVisibility() == View.VISIBLE));
        pdfButton.performClick();
        Intent pdf = Shadows.shadowOf(main).getNextStartedActivity();
        // String.valueOf gives "null" instead of throwing when the Intent has no data, so a wrong
        // Intent fails the comparison.
        assertEquals("https://portal.example/calendar/events.pdf", String.valueOf(pdf.getData()));
    }

    @Test
    public void confirmedEventsGoToTheDeviceCalendar() {
        // An event today from 09:00 to 10:30, dates without a zone, put on the backend before the
        // tab asks for events.
        JsonObject today = new JsonObject();
        today.addProperty("Id", "e9");
        today.addProperty("Title", "Teddy bears day");
        today.addProperty("StartDate", LocalDate.now() + "T09:00:00");
        today.addProperty("EndDate", LocalDate.now() + "T10:30:00");
        backend.put("events", today);
        // With both calendar permissions granted up front, the dialog's positive button leads
        // straight to the inserts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Activity main = calendarTab();
        assertTrue(await(() -> AppScreens.describe(main).contains("Teddy bears day")));

        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The toolbar's filter button offers adding the events to the device calendar; the latest
        // alert dialog is that confirmation.
        tab.requireView().findViewById(ViewIds.toolbar_btn_filter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // DTEND must equal today 10:30 in the system zone as epoch millis, so T10:30:00 is read as
        // local time; e.g. in a UTC+10 zone it is 00:30 UTC.
        assertTrue(await(() -> Shadows.shadowOf(main.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> CalendarContract.Events.CONTENT_URI.equals(s.getUri())
                        && "Teddy bears day".equals(s.getContentValues().getAsString(CalendarContract.Events.TITLE))
                        && LocalDate.now().atTime(10, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                                == s.getContentValues().getAsLong(CalendarContract.Events.DTEND))));
    }

    /** Without calendar access the add asks for it; once the user grants it the events are added, one without an end as a point in time. */
    @Test
    public void eventsAreAddedOnceCalendarAccessIsGranted() {
        // This event has a StartDate and no EndDate.
        JsonObject open = new JsonObject();
        open.addProperty("Id", "e10");
        open.addProperty("Title", "Quiet afternoon");
        open.addProperty("StartDate", LocalDate.now() + "T13:00:00");
        backend.put("events", open);
        Activity main = calendarTab();
        assertTrue(await(() -> AppScreens.describe(main).contains("Quiet afternoon")));

        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        tab.requireView().findViewById(ViewIds.toolbar_btn_filter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No permissions are granted in this test, so the positive button leads to a permission
        // request instead of inserts.
        assertTrue(await(() -> Shadows.shadowOf(main).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        // No system dialog runs here: the test grants the asked permissions on the application and
        // calls onRequestPermissionsResult itself with the same request code.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // DTSTART equal to DTEND shows the event without an end was inserted as a point in time at
        // its start, 13:00 today.
        assertTrue(await(() -> Shadows.shadowOf(main.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> CalendarContract.Events.CONTENT_URI.equals(s.getUri())
                        && "Quiet afternoon".equals(s.getContentValues().getAsString(CalendarContract.Events.TITLE))
                        && s.getContentValues().getAsLong(CalendarContract.Events.DTSTART)
                                .equals(s.getContentValues().getAsLong(CalendarContract.Events.DTEND)))));
    }
}
