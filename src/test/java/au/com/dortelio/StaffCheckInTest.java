/*
 * Drives staff member s1 from the launcher through the drawer's "Room check in" entry to the room
 * list, taps a room and answers its confirm dialog. tapRoom stops at the dialog so each test can
 * confirm under its own conditions. The first test checks the stored staff record and the
 * evacuation drill screen; the second cuts the server first and expects the error toast.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** From the side menu a staff member picks a room, confirms, and is checked in to it; a failed request says so. */
@RunWith(RobolectricTestRunner.class)
public class StaffCheckInTest extends BackendTest {

    /** Staff s1 opens the room list from the side menu's "Room check in" and taps the room: its confirm dialog asks. */
    private static Activity tapRoom(String room) {
        // The session must exist before the splash screen is built, so the launcher leads to the
        // staff main screen with the drawer.
        signedIn("s1", "tkn-staff", "staff");
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        RecyclerView menu = main.findViewById(ViewIds.menu_recycler_view);
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        assertTrue(await(() -> {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, "   Room check in");
        }));
        Activity rooms = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(StaffCheckInActivity.class, rooms.getClass());
        ViewGroup list = rooms.findViewById(ViewIds.staff_check_in_recycler_view);
        assertTrue(await(() -> Taps.row(list, room)));
        // The dialog names the tapped room, which proves the right row was hit before anything is
        // sent. For example, tapping Wombats gives a question ending "Wombats?".
        assertEquals("Are you sure you want to check in to " + room + "?",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return rooms;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checksInToPickedRoom() {
        Activity rooms = tapRoom("Wombats");
        confirm();
        // The room list closes once the check-in succeeds. The first staff record then holds
        // status checkin and room id r2, the id the test expects for Wombats.
        assertTrue(await(rooms::isFinishing));
        JsonObject staff = backend.records("staff").get(0);
        assertEquals("checkin", staff.get("Status").getAsString());
        assertEquals("r2", staff.get("RoomId").getAsString());
        // The evacuation drill lists them under the room they checked in to.
        Activity drill = fromStaffMenu("Evacuation drill");
        // "(?s)" lets ".*" span line breaks, so this only requires Wombats to appear before Sam
        // Educator anywhere in the drill screen's description.
        assertTrue(await(() -> AppScreens.describe(drill).matches("(?s).*Wombats.*Sam Educator.*")));
    }

    @Test
    public void failedRequestIsReported() {
        Activity rooms = tapRoom("Possums");
        // The server is cut after the dialog is shown and before confirming, so only the check-in
        // request meets the failure.
        serverGone();
        confirm();
        assertTrue(await(() -> rooms.getString(R.string.err_check_in_room).equals(ShadowToast.getTextOfLatestToast())));
    }
}
