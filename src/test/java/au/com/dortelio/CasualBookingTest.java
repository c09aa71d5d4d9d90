package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * From the main screen's "+" menu (app/melbenor/MainClickListener.kt, ic_popup_booking) a parent
 * opens casual booking, moves to next week, books a free day (listed under the info button's booked days)
 * and wait-lists a full one.
 */
@RunWith(RobolectricTestRunner.class)
public class CasualBookingTest extends BackendTest {

    @Test
    public void booksAFreeDayAndWaitListsAFullOne() {
        signedIn("p1", "tkn-parent", "parent");
        // A free Wednesday in next week (Possums), the Thursday after it is full; stored before the
        // screen asks, so that every answer it gets holds it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        day.add(Calendar.DAY_OF_MONTH, 9);
        String wednesday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        JsonObject vacancy = new JsonObject();
        vacancy.addProperty("RoomId", "r1");
        vacancy.addProperty("Fee", "88.00");
        JsonObject casual = new JsonObject();
        casual.addProperty("AttendanceDate", wednesday);
        casual.addProperty("RoomName", "Possums");
        vacancy.add("NorroTia", casual);
        backend.put("bookings/vacancy", vacancy);
        NorroTiaActivity booking = (NorroTiaActivity) HandOverTest.fromAddMenu(R.string.popup_book_casual);
        assertTrue(await(() -> booking.users != null));

        booking.findViewById(ViewIds.casual_booking_imv_right).performClick();
        LinearLayout days = booking.findViewById(ViewIds.casual_booking_ll_days);
        assertTrue(await(() -> AppScreens.describe(booking).contains("$88.00")));

        View free = dayShowing(days, "$88.00");
        free.performClick();
        booking.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        assertTrue(await(() -> backend.records("bookings/casualday").stream().anyMatch(b ->
                wednesday.equals(b.get("AttendanceDate").getAsString()) && "ch1".equals(b.get("ChildId").getAsString()))));
        assertTrue(await(() -> booking.getString(R.string.casual_booked).equals(ShadowToast.getTextOfLatestToast())));
        // The same day again: answered as already attending, and stored once.
        dayShowing(days, "$88.00").performClick();
        booking.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        await(() -> booking.getString(R.string.already_attending).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(booking.getString(R.string.already_attending), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.records("bookings/casualday").stream().filter(b -> wednesday.equals(b.get("AttendanceDate").getAsString())).count());

        // The full Thursday offers the wait list.
        View full = days.getChildAt(3);
        ((ViewGroup) full).getChildAt(3).performClick();
        assertTrue(await(() -> !backend.records("bookings/waitlist").isEmpty()));
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        // The info button lists the booked days.
        booking.findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity booked = AppScreens.start(AppScreens.awaitNextStarted(booking));
        assertTrue(await(() -> AppScreens.describe(booked).contains("Ava Example")));
    }

    private static View dayShowing(LinearLayout days, String text) {
        for (int i = 0; i < days.getChildCount(); i++) {
            if (AppScreens.texts(days.getChildAt(i)).contains(text)) {
                return days.getChildAt(i);
            }
        }
        throw new AssertionError("no day shows " + text);
    }
}
