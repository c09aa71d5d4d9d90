/*
 * Seeds one casual-day booking for parent p1, signs in as that parent and goes from the add menu's
 * casual-booking entry to the booked-days list. Tapping the listed row must remove the record on
 * the backend and also empty the list's adapter, so the test checks both the server side and the
 * screen.
 */
package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parent's booked casual day is listed (the casual booking's info button), and tapping it cancels the booking. */
@RunWith(RobolectricTestRunner.class)
public class CasualDetailTest extends BackendTest {

    @Test
    public void tappedBookingIsCancelled() {
        // The record's ParentId matches the id passed to signedIn below, and its ChildName is the
        // text the list screen is later searched for.
        JsonObject booking = new JsonObject();
        booking.addProperty("ParentId", "p1");
        booking.addProperty("ChildId", "ch1");
        booking.addProperty("ChildName", "Ava Example");
        booking.addProperty("RoomId", "r1");
        booking.addProperty("Room", "Possums");
        booking.addProperty("AttendanceDate", "2027-01-05");
        backend.put("bookings/casualday", booking);
        signedIn("p1", "tkn-parent", "parent");

        Activity casual = HandOverTest.fromAddMenu(R.string.popup_book_casual);
        // The toolbar's right button starts the next screen; awaitNextStarted picks up that Intent
        // and AppScreens.start launches it inside the test.
        casual.findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity booked = AppScreens.start(AppScreens.awaitNextStarted(casual));
        assertTrue(booked instanceof CasualDetailActivity);
        RecyclerView list = booked.findViewById(R.id.casual_detail_recycler_view);
        // Row 0 has a view holder only once the adapter holds data and the list has laid it out,
        // so the test waits for it before reading the screen or clicking the row.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertTrue(AppScreens.describe(booked).contains("Ava Example"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Two separate waits are used because removing the backend record and shrinking the
        // adapter to zero are two outcomes, and both must happen.
        assertTrue(await(() -> backend.records("bookings/casualday").isEmpty()));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 0));
    }
}
