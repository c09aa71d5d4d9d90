/*
 * Staff open the private-notes list from Ava's profile menu; its toolbar button opens the add form
 * for a result. Saving starts a service, which runStartedService runs, and the note reaches
 * tasks/privatenotes. Passing the form's result back to the list makes the list show the note. An
 * empty note only sets an error on the field.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Staff add a private note about a child, and the child's note list shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateNotesTest extends BackendTest {

    /** The child profile's "more" menu, "manage staff private notes" entry. */
    private static Activity openNotes() {
        signedIn("s1", "tkn-staff", "staff");
        // ChildProfileMenu.choose picks that menu entry on Ava's profile and returns the intent it
        // starts.
        return AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.child_detail_more_note_private));
    }

    @Test
    public void addedNoteIsListed() throws Exception {
        Activity notes = openNotes();
        notes.findViewById(R.id.toolbar_btn_right).performClick();
        // The form is started for a result, which must be passed back on the list by hand below.
        ShadowActivity.IntentForResult add = shadowOf(notes).getNextStartedActivityForResult();
        Activity addNote = AppScreens.start(add.intent);
        ((EditText) addNote.findViewById(R.id.add_private_note_edt_text)).setText("Slept well after lunch");
        addNote.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(addNote);

        assertTrue(await(addNote::isFinishing));
        // get(0) is the only note stored in this test, so its Notes field holds the typed text.
        assertEquals("Slept well after lunch", backend.records("tasks/privatenotes").get(0).get("Notes").getAsString());
        // Until the result arrives the list has not been asked to reload, so the row check comes
        // after this.
        shadowOf(notes).receiveResult(add.intent, shadowOf(addNote).getResultCode(), shadowOf(addNote).getResultIntent());
        RecyclerView list = notes.findViewById(R.id.private_note_recycler_view);
        // The row is laid out: the list has the screen's height.
        assertTrue(await(() -> list.getChildCount() == 1));
    }

    @Test
    public void anEmptyNoteIsNotSent() {
        Activity notes = openNotes();
        notes.findViewById(R.id.toolbar_btn_right).performClick();
        Activity addNote = AppScreens.start(shadowOf(notes).getNextStartedActivityForResult().intent);
        addNote.findViewById(R.id.toolbar_btn_right).performClick();
        // Validation sets the field's error, and the next check shows no upload service was
        // started.
        assertNotNull(((EditText) addNote.findViewById(R.id.add_private_note_edt_text)).getError());
        assertNull(shadowOf(addNote).getNextStartedService());
    }
}
