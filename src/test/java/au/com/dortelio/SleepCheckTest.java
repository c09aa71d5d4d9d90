package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.sleepcheckdetails.SleepCheckDetailsActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 28: the sleep checks of the rooms are listed, and one is deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class SleepCheckTest extends BackendTest {

    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aConfirmedDeleteRemovesTheCheck() {
        JsonObject check = new JsonObject();
        check.addProperty("Id", "sc1");
        check.addProperty("Comments", "Breathing checked");
        JsonArray sleep = new JsonArray();
        sleep.add(check);
        JsonObject record = new JsonObject();
        record.addProperty("Id", "sc1");
        record.addProperty("ChildId", "ch1");
        record.addProperty("Child", "Ava Example");
        record.add("Sleep", sleep);
        backend.put("tasks/sleepcheck", record);
        signedIn("s1", "tkn-staff", "staff");

        Activity screen = Robolectric.buildActivity(SleepCheckDetailsActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.report_details_recycler_view);
        assertTrue(await(() -> rowShowing(list, "Breathing checked") != null));
        rowShowing(list, "Breathing checked").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> backend.records("tasks/sleepcheck").isEmpty()));
        assertTrue(await(() -> rowShowing(list, "Breathing checked") == null));
    }
}
