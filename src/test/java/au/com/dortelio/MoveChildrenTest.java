package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.gingerbreadkindergarten.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Staff move children to another room from the attendances page, and read a child's notes. */
@RunWith(RobolectricTestRunner.class)
public class MoveChildrenTest extends BackendTest {

    /** The attendances page, from the side menu's Attendance row. */
    private static Activity attendancesPage() {
        Activity page = fromStaffMenu("Attendance");
        assertTrue(await(() -> page.findViewById(R.id.report_list_rv) != null)); // the page opens once the rooms answer
        return page;
    }

    /**
     * The filter button's dialog moves Ava to Wombats; the stand-in keeps her in Wombats and the page, set to
     * her old room Possums, no longer lists her.
     */
    @Test
    public void aChildMovedToARoomIsListedInIt() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = attendancesPage();
        ViewGroup list = screen.findViewById(R.id.report_list_rv);
        assertTrue(AppScreens.describe(screen), await(() -> AppScreens.texts(list).contains("Ava Example")));

        screen.findViewById(R.id.toolbar_btn_filter).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ((Spinner) dialog.findViewById(R.id.dialog_change_room_multiple_spn)).setSelection(2);
        ViewGroup children = dialog.findViewById(R.id.dialog_change_room_recycler_view);
        assertTrue(await(() -> Taps.row(children, "Ava Example")));
        dialog.findViewById(R.id.dialog_change_room_btn_update).performClick();

        assertTrue(await(() -> backend.records("children").stream()
                .anyMatch(c -> c.get("Id").getAsString().equals("ch1") && c.get("RoomId").getAsString().equals("r2"))));
        JsonObject posted = backend.records("children/room/update").get(0).getAsJsonObject("room");
        assertEquals("ch1", posted.get("ChildId").getAsString());
        // The move's answer closes the loading dialog and reloads the page; a room is picked once that reload is in.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.report_list_swipe_refresh);
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing() && !refresh.isRefreshing()));
        ((Spinner) screen.findViewById(R.id.report_list_spn_room)).setSelection(1);
        assertTrue(await(() -> !AppScreens.texts(list).contains("Ava Example")));
    }

    /** With no room chosen the dialog stays open and no child is moved. */
    @Test
    public void noRoomChosenMovesNobody() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = attendancesPage();
        assertTrue(await(() -> AppScreens.texts(screen.findViewById(R.id.report_list_rv)).contains("Ava Example")));
        screen.findViewById(R.id.toolbar_btn_filter).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup children = dialog.findViewById(R.id.dialog_change_room_recycler_view);
        assertTrue(await(() -> Taps.row(children, "Ava Example")));
        dialog.findViewById(R.id.dialog_change_room_btn_update).performClick();

        assertTrue(dialog.isShowing());
        AppScreens.follow(screen, 500);
        assertTrue(backend.records("children/room/update").isEmpty());
        assertTrue(backend.records("children").stream().anyMatch(c -> c.get("Id").getAsString().equals("ch1")
                && c.get("RoomId").getAsString().equals("r1")));
    }

    /** Tapping a child's row shows the child-notes dialog with the child's name and its notes. */
    @Test
    public void aChildsRowShowsItsNotes() {
        JsonObject note = new JsonObject();
        note.addProperty("Id", "n1");
        note.addProperty("ChildId", "ch1");
        note.addProperty("Notes", "Slept well after lunch");
        note.addProperty("Staff", "Sam Educator");
        backend.put("tasks/privatenotes", note);
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = attendancesPage();
        ViewGroup list = screen.findViewById(R.id.report_list_rv);
        assertTrue(await(() -> AppScreens.texts(list).contains("Ava Example")));

        Taps.row(list, "Ava Example");
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && AppScreens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Slept well after lunch")));
        View notes = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(AppScreens.texts(notes).contains("Ava Example"));
        assertTrue(AppScreens.texts(notes).contains("By Sam Educator at"));
    }
}
