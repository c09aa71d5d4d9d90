/*
 * Drives the boards list as staff member s1: it opens the list from the side menu, adds a board
 * through the add screen, then edits that board through its row's edit icon, checking both the
 * list and the backend's stored boards. The add and edit screens are started for result, so the
 * test starts each captured Intent itself and, after saving, passes the form's result back to the
 * list by hand through save. Each check after a save waits, since the list is refreshed from
 * answers run on the main looper.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.board.listboard.ListBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Staff add a board on the boards list, the list shows it, and its creator edits it. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest extends BackendTest {

    /** The list row that shows the text. */
    private static View row(Activity list, String text) {
        // Only rows the recycler view has laid out are children here, so a row scrolled off screen
        // is not found and null comes back.
        ViewGroup rows = list.findViewById(R.id.list_board_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Taps.holds(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Saves the add/edit screen opened from the list and hands its result back to the list. */
    private static void save(ShadowActivity.IntentForResult opened, Activity list, Activity form) {
        // The form's right toolbar button saves; the wait until it is finishing comes before
        // reading its result code and Intent.
        form.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(form::isFinishing));
        // Robolectric does not deliver a finished activity's result to its starter, so the test
        // hands it over, passing the original request Intent so the list gets the matching request
        // code.
        shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void addedBoardIsListedAndItsCreatorEditsIt() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = fromStaffMenu("Boards");
        assertEquals(ListBoardActivity.class, list.getClass());
        list.findViewById(R.id.toolbar_btn_right).performClick();
        // Taking the started-for-result Intent from the shadow leaves the add screen unbuilt until
        // AppScreens.start builds it.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity addBoard = AppScreens.start(add.intent);
        ((EditText) addBoard.findViewById(R.id.add_board_edt_name)).setText("Room tasks");
        ((EditText) addBoard.findViewById(R.id.add_board_edt_list1)).setText("To do");
        save(add, list, addBoard);
        assertTrue(await(() -> Taps.holds(list.findViewById(R.id.list_board_recycler_view), "Room tasks")));

        // The seeded board, added by the admin, shows its date and no edit icon to this staff member.
        View seeded = row(list, "Term planning");
        // The row's texts are the assertion message, so a failure shows the whole row that printed
        // null.
        assertFalse(AppScreens.texts(seeded), AppScreens.texts(seeded).contains("null"));
        // The seeded board's creator is not s1, so its edit icon is hidden, while the board s1
        // just added shows one.
        assertEquals(View.GONE, seeded.findViewById(R.id.item_board_imv_edit).getVisibility());
        View mine = row(list, "Room tasks").findViewById(R.id.item_board_imv_edit);
        assertEquals(View.VISIBLE, mine.getVisibility());

        mine.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        Activity editBoard = AppScreens.start(edit.intent);
        EditText name = editBoard.findViewById(R.id.add_board_edt_name);
        assertEquals("Room tasks", name.getText().toString());
        name.setText("Room tasks and rota");
        save(edit, list, editBoard);
        assertTrue(await(() -> Taps.holds(list.findViewById(R.id.list_board_recycler_view), "Room tasks and rota")));
        // Two records, the seeded board and the added one renamed; three would mean the edit was
        // stored as a new board.
        assertEquals(2, backend.records("boards").size());
        // CreatorId s1 shows the board was stored under the signed-in staff member, and Name shows
        // the edit replaced the old name.
        assertTrue(backend.records("boards").stream().anyMatch(b -> "Room tasks and rota".equals(b.get("Name").getAsString())
                && "s1".equals(b.get("CreatorId").getAsString())));
    }
}
