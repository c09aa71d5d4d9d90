/*
 * Covers the staff hazard log screens run by ElteRexActivity: adding a log with a photo, changing
 * a log's status, and refusing a log with no title. The first two tests build the list through an
 * ActivityController from menuIntent, so that they can pause and resume it and read the rows
 * again. The third test opens the list through fromStaffMenu. The photo is a real temporary file
 * handed back as a picker result, and the upload runs through runStartedService before the stored
 * hazardlogs record is checked.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Staff add a hazard log with a photo from the hazard log list; its detail shows it as stored, and a new status is kept. */
@RunWith(RobolectricTestRunner.class)
public class HazardLogsTest extends BackendTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards, so each test gets its
     * own photo file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addedLogKeepsItsPhotoAndShowsItsFields() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Intent open = menuIntent("Hazard logs");
        // setup takes the activity through create, start and resume, and the controller is kept
        // for the later pause and resume.
        ActivityController<ElteRexActivity> controller = Robolectric.buildActivity(ElteRexActivity.class, open).setup();
        Activity list = controller.get();
        // Row text is the title followed by the status in brackets.
        assertTrue(await(() -> AppScreens.describe(list).contains("Loose paver near the sandpit (Open)")));

        list.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.hazard_add_edt_title)).setText("Broken gate latch");
        ((EditText) add.findViewById(R.id.hazard_add_edt_date)).setText("2026-12-16 09:30");
        // The media button starts a picker for result, and the test answers that request itself.
        add.findViewById(R.id.hazard_add_btn_media).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        File file = folder.newFile("gate.jpg");
        // Three bytes give a file that exists and is not empty.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // pickedPhoto turns the file into the result intent for the picker request.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, AppScreens.pickedPhoto(file));
        // A "1" anywhere in the described add screen is taken as the attached photo.
        assertTrue(AppScreens.describe(add), AppScreens.describe(add).contains("1"));
        add.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(add);
        assertTrue(ShadowToast.getTextOfLatestToast(), await(add::isFinishing));
        // The new log is expected at index 1, after the log that is already listed.
        JsonObject stored = backend.records("hazardlogs").get(1);
        // MediaUrl must point under the backend's files path, not at the local file.
        assertTrue(stored.toString(), stored.get("MediaUrl").getAsString().startsWith(backend.url() + "files/"));

        // The list is paused and resumed before the new row is looked for.
        controller.pause().resume();
        ViewGroup rows = list.findViewById(R.id.hazard_log_ll_list);
        assertTrue(await(() -> Taps.row(rows, "Broken gate latch (Open)")));
        Activity detail = AppScreens.start(shadowOf(list).getNextStartedActivity());
        String shown = AppScreens.describe(detail);
        assertTrue(shown, shown.contains("2026-12-16 09:30"));
        // A newly added log opens with Open checked and its photo view visible.
        assertTrue(((RadioButton) detail.findViewById(R.id.hazard_rb_open)).isChecked());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hazard_detail_iv_media).getVisibility());
    }

    @Test
    public void changedStatusIsShownWhenTheLogIsOpenedAgain() {
        signedIn("s1", "tkn-staff", "staff");
        ActivityController<ElteRexActivity> controller = Robolectric.buildActivity(ElteRexActivity.class, menuIntent("Hazard logs")).setup();
        Activity list = controller.get();
        ViewGroup rows = list.findViewById(R.id.hazard_log_ll_list);
        assertTrue(await(() -> Taps.row(rows, "Loose paver near the sandpit (Open)")));
        Activity detail = AppScreens.start(shadowOf(list).getNextStartedActivity());
        assertTrue(AppScreens.describe(detail), AppScreens.describe(detail).contains("Sam Educator"));
        ((RadioButton) detail.findViewById(R.id.hazard_rb_in_progress)).setChecked(true);
        ((EditText) detail.findViewById(R.id.hazard_detail_edt_progress_notes)).setText("Paver ordered");
        // The right toolbar button sends the In progress choice and the note, and the test waits
        // for the status_updated toast.
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(() -> detail.getString(R.string.status_updated).equals(ShadowToast.getTextOfLatestToast())));

        // After the pause and resume the row must read (In progress), and reopening it must keep
        // both the choice and the note.
        controller.pause().resume();
        assertTrue(await(() -> Taps.row(rows, "Loose paver near the sandpit (In progress)")));
        Activity again = AppScreens.start(shadowOf(list).getNextStartedActivity());
        assertTrue(((RadioButton) again.findViewById(R.id.hazard_rb_in_progress)).isChecked());
        assertTrue(AppScreens.describe(again), AppScreens.describe(again).contains("Paver ordered"));
    }

    @Test
    public void logWithoutTitleIsNotSent() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = fromStaffMenu("Hazard logs");
        list.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(shadowOf(list).getNextStartedActivity());
        // Nothing is typed, so please_fill_all_fields appears and no hazardlogs/add record exists.
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("hazardlogs/add").isEmpty());
    }
}
