package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import backend.Backend;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: a staff member picks a room, confirms, and is checked in to it; a failed request says so. */
@RunWith(RobolectricTestRunner.class)
public class StaffCheckInTest extends BackendTest {

    /** Opens the room list as staff s1 and taps the room: its confirm dialog is showing. */
    private static Activity tapRoom(String room) {
        signedIn("s1", "tkn-staff", "staff");
        Activity rooms = Robolectric.buildActivity(StaffCheckInActivity.class).setup().get();
        ViewGroup list = rooms.findViewById(ViewIds.staff_check_in_recycler_view);
        assertTrue(await(() -> Taps.row(list, room)));
        return rooms;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checksInToPickedRoom() {
        Activity rooms = tapRoom("Wombats");
        confirm();
        assertTrue(await(rooms::isFinishing));
        JsonObject staff = backend.records("staff").get(0);
        assertEquals("checkin", staff.get("Status").getAsString());
        assertEquals("r2", staff.get("RoomId").getAsString());
    }

    @Test
    public void failedRequestIsReported() {
        Activity rooms = tapRoom("Possums");
        Backend gone = Backend.start(0);
        gone.stop();
        System.setProperty("app.base.url", gone.url());
        confirm();
        assertTrue(await(() -> rooms.getString(R.string.err_check_in_room).equals(ShadowToast.getTextOfLatestToast())));
    }
}
