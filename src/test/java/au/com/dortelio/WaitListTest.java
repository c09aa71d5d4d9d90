/*
 * Walks a signed-in parent through the three wait-list steps, then reads the application the
 * backend stored. Each step's fields are filled before its button is pressed. The next step's
 * views are awaited, because they only appear after the button is pressed. The checks cover the
 * child's name, the chosen days, the trimmed comment and the centre id, and finally that the
 * screen closes.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parent fills in the three wait-list steps (WaitListActivity, the steps chained by app/listener/ClickDispatcher.kt kinds 17/18) and the centre gets the application. */
@RunWith(RobolectricTestRunner.class)
public class WaitListTest extends BackendTest {

    @Test
    public void threeStepsSendTheApplication() {
        signedIn("p1", "tkn-parent", "parent");
        // The screen is reached the way a parent reaches it: through the parent menu's row, by
        // launching the intent that row starts.
        Activity waitList = AppScreens.start(WebPagesTest.parentMenu("Wait list"));
        assertEquals(WaitListActivity.class, waitList.getClass());

        ((EditText) waitList.findViewById(R.id.wait_list_step_1_edt_first_name)).setText("Pat");
        ((EditText) waitList.findViewById(R.id.wait_list_step_1_edt_sur_name)).setText("Example");
        ((EditText) waitList.findViewById(R.id.wait_list_step_1_edt_phone)).setText("0400 000 001");
        ((EditText) waitList.findViewById(R.id.wait_list_step_1_edt_email)).setText("parent@example.com");
        // Pressing Next moves the form on; the await below holds until step two's first field is
        // in the view tree.
        waitList.findViewById(R.id.wait_list_step_1_btn_next).performClick();
        assertTrue(await(() -> waitList.findViewById(R.id.wait_list_step_2_edt_first_name_1) != null));

        ((EditText) waitList.findViewById(R.id.wait_list_step_2_edt_first_name_1)).setText("Mia");
        ((EditText) waitList.findViewById(R.id.wait_list_step_2_edt_sur_name_1)).setText("Example");
        ((CheckBox) waitList.findViewById(R.id.wait_list_step_2_cb_day_tue_1)).setChecked(true);
        ((CheckBox) waitList.findViewById(R.id.wait_list_step_2_cb_day_wed_1)).setChecked(true);
        waitList.findViewById(R.id.wait_list_step_2_btn_next).performClick();
        assertTrue(await(() -> waitList.findViewById(R.id.wait_list_step_3_edt_comment) != null));

        ((EditText) waitList.findViewById(R.id.wait_list_step_3_edt_comment)).setText("  From February  ");
        waitList.findViewById(R.id.wait_list_step_3_btn_submit).performClick();

        assertTrue(await(() -> backend.records("waitlist").size() == 1));
        JsonObject application = backend.records("waitlist").get(0);
        assertTrue(application.toString().contains("Mia"));
        // The two checked days arrive as one comma-joined value, "tue,wed", in the day order of
        // the form.
        assertTrue(application.toString().contains("\"tue,wed\""));
        // The comment was typed with spaces on both ends; ending right before a quote shows the
        // trailing spaces were dropped.
        assertTrue(application.toString().contains("From February\""));
        // The centre id was never typed into the form, yet the application carries c1.
        assertEquals("c1", application.get("CentreId").getAsString());
        // Sending the application closes the screen, so the test waits for it to be finishing.
        assertTrue(await(waitList::isFinishing));
    }
}
