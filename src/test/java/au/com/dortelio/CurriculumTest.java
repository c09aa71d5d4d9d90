/*
 * Seeds a notification for staff s1 whose Program is empty, taps it on the notifications tab and
 * expects the curriculum program list. Tapping the first program must start the program detail
 * screen with program id pr1. That screen's group row opens an evaluation dialog whose positive
 * button keeps the dialog open while the text is empty. Once text is entered, it stores staff
 * feedback for pr1 and shows the success toast.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.curriculum.CurriculumActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Staff browse the curriculum programs, open one and evaluate one of its groups. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest extends BackendTest {

    /** A notification naming no program (Program "") opens the program list from the notifications tab. */
    @Test
    public void tappedProgramOpensItsDetails() {
        // UserId matches the staff id signed in below, Read is false, and DateAdded is the current
        // time in milliseconds.
        JsonObject notice = new JsonObject();
        notice.addProperty("Id", "n9");
        notice.addProperty("UserId", "s1");
        notice.addProperty("Message", "New curriculum programs");
        notice.addProperty("Program", "");
        notice.addProperty("Read", false);
        notice.addProperty("DateAdded", System.currentTimeMillis());
        backend.put("notifications", notice);
        signedIn("s1", "tkn-staff", "staff");
        Activity curriculum = ChildProfileMenu.fromNotification("New curriculum programs");
        // Compares classes exactly, so a subclass of CurriculumActivity would fail this check.
        assertEquals(CurriculumActivity.class, curriculum.getClass());
        RecyclerView list = curriculum.findViewById(R.id.curriculum_program_rv);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertTrue(AppScreens.describe(curriculum).contains("Nature play"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The row click starts the detail screen through an Intent the shadow records, so the test
        // reads its extra and then starts the screen itself.
        Intent opened = Shadows.shadowOf(curriculum).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pr1", opened.getStringExtra("intent_program_detail"));

        // A group of the program is evaluated (app.ui.clicks.ClickDispatcher kind 9): not without text.
        Activity program = AppScreens.start(opened);
        RecyclerView groups = program.findViewById(R.id.program_detail_rv);
        // Taps.row is retried inside await until the group row has been laid out and tapped.
        assertTrue(await(() -> Taps.row(groups, "Outdoors")));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog still showing after a positive click with no text shows that the empty
        // evaluation was rejected.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_program_evaluation_edt)).setText("Ava named every leaf");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !backend.records("curriculum/stafffeedback").isEmpty()));
        JsonObject feedback = backend.records("curriculum/stafffeedback").get(0);
        assertEquals("pr1", feedback.get("ProgramId").getAsString());
        assertEquals("Ava named every leaf", feedback.get("Evaluation").getAsString());
        // The toast is awaited and compared with the msg_post_success resource string, so the text
        // comes from the app's resources rather than being written out in the test.
        assertTrue(await(() -> program.getString(R.string.msg_post_success).equals(ShadowToast.getTextOfLatestToast())));
    }
}
