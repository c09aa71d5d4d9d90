package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.report.reports.ReportActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 31: staff move children to another room from the attendances page, and read a child's notes. */
@RunWith(RobolectricTestRunner.class)
public class MoveChildrenTest extends BackendTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The attendances page, as NotificationsFragment.kt:297 opens it for an attendances notification. */
    private static Activity attendancesPage() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("intent_report_page", context.getString(R.string.title_attendance));
        Activity page = AppScreens.start(intent);
        assertTrue(await(() -> page.findViewById(R.id.report_list_rv) != null)); // the page opens once the rooms answer
        return page;
    }

    /**
     * Job 31: the filter button's dialog moves Ava to Wombats; the stand-in keeps her in Wombats and the page, set to
     * her old room Possums, no longer lists her.
     */
    @Test
    public void aChildMovedToARoomIsListedInIt() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = attendancesPage();
        ViewGroup list = screen.findViewById(R.id.report_list_rv);
        assertTrue(AppScreens.describe(screen), await(() -> shows(list, "Ava Example")));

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
        ((Spinner) screen.findViewById(R.id.report_list_spn_room)).setSelection(1);
        assertTrue(await(() -> !shows(list, "Ava Example")));
    }

    /** Job 31 rule: with no room chosen the dialog stays open and no child is moved. */
    @Test
    public void noRoomChosenMovesNobody() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = attendancesPage();
        assertTrue(await(() -> shows(screen.findViewById(R.id.report_list_rv), "Ava Example")));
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

    /** Job 31: tapping a child's row shows the child-notes dialog with the child's name and its notes. */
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
        assertTrue(await(() -> shows(list, "Ava Example")));

        Taps.row(list, "Ava Example");
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Slept well after lunch")));
        View notes = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(shows(notes, "Ava Example"));
        assertTrue(shows(notes, "By Sam Educator at"));
    }
}
