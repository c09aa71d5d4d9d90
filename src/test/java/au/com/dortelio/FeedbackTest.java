package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.feedback.FeedbackActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 67: feedback on a centre document (opened by DocumentDetailActivity.openReportListing) is sent by ClickDispatcher.kt case 19. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BackendTest {

    @Test
    public void feedbackOnADocumentIsSent() {
        signedIn("p1", "tkn-parent", "parent");
        // As DocumentDetailActivity.openReportListing builds it for a parent's document.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("intent_curriculum_program_id", "d1")
                .putExtra("intent_feedback_type", 2);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_edt_msg)).setText("Please add the summer hours.");
        feedback.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(() -> !backend.records("feedback/user").isEmpty()));
        JsonObject sent = backend.records("feedback/user").get(0);
        assertEquals("d1", sent.get("Id").getAsString());
        assertEquals("Please add the summer hours.", sent.get("Feedback").getAsString());
        assertEquals("p1", sent.get("UserId").getAsString());
        assertTrue(await(feedback::isFinishing));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        signedIn("p1", "tkn-parent", "parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("intent_curriculum_program_id", "d1")
                .putExtra("intent_feedback_type", 2);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.toolbar_btn_right).performClick();
        int[] rounds = {0};
        await(() -> ++rounds[0] > 5);
        assertTrue(backend.records("feedback/user").isEmpty());
        assertTrue(!feedback.isFinishing());
    }
}
