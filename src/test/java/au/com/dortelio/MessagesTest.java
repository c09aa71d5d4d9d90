package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 65: the staff message board lists messages, and "+" posts a new one. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    @Test
    public void postedMessageIsStored() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        assertTrue(await(() -> AppScreens.describe(list).contains("Sam Educator: Can anyone swap Friday's late shift?")));

        list.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_message_edt_message)).setText("Fire drill on Tuesday");
        add.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        JsonObject sent = backend.records("staff/messageboard/add").get(0).getAsJsonObject("message");
        assertEquals("Fire drill on Tuesday", sent.get("Post").getAsString());
        assertEquals("s1", sent.get("UserId").getAsString());
    }
}
