/*
 * Sends feedback on the seeded Sun protection policy document. open signs the parent in, goes from
 * the documents list to the row to the detail, taps the detail's right toolbar button, and checks
 * that the feedback screen has the expected class. The tests then press send with or without text
 * and check the feedback/user records and whether the screen finishes.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.feedback.FeedbackActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Feedback on a centre document (its detail screen's feedback button, DocumentDetailActivity.openReportListing) is sent by ClickDispatcher.kt case 19. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BackendTest {

    /** The parent menu's useful documents, the document's row, then its feedback button (the toolbar's right one). */
    private static Activity open() {
        signedIn("p1", "tkn-parent", "parent");
        Activity list = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.useful_document)));
        // Sun protection policy is the document whose id d1 the sent feedback carries.
        assertTrue(await(() -> Taps.row(list.findViewById(R.id.document_list_ll_documents), "Sun protection policy")));
        Activity detail = AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
        assertTrue(await(() -> AppScreens.describe(detail).contains("Sun protection policy")));
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        Activity feedback = AppScreens.start(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals(FeedbackActivity.class, feedback.getClass());
        return feedback;
    }

    @Test
    public void feedbackOnADocumentIsSent() {
        Activity feedback = open();

        ((EditText) feedback.findViewById(R.id.feedback_edt_msg)).setText("Please add the summer hours.");
        feedback.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(() -> !backend.records("feedback/user").isEmpty()));
        JsonObject sent = backend.records("feedback/user").get(0);
        // Id is the document's id d1, and UserId is the signed-in parent.
        assertEquals("d1", sent.get("Id").getAsString());
        assertEquals("Please add the summer hours.", sent.get("Feedback").getAsString());
        assertEquals("p1", sent.get("UserId").getAsString());
        assertTrue(await(feedback::isFinishing));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        Activity feedback = open();
        feedback.findViewById(R.id.toolbar_btn_right).performClick();
        // The one-element array lets the lambda count its own calls, and the sixth call returns
        // true, which gives the screen several rounds in which it could send before the checks.
        int[] rounds = {0};
        await(() -> ++rounds[0] > 5);
        assertTrue(backend.records("feedback/user").isEmpty());
        // The screen stays open when nothing has been sent.
        assertTrue(!feedback.isFinishing());
    }
}
