package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.handover.HandOverActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 30: staff hand over a child's day, a feed time and a care time. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest extends BackendTest {

    /**
     * Job 30: on the handover screen (the Intent MainClickListener.kt:72 builds from the "+" menu) staff pick Leo,
     * set the bottle time with the time picker, clear the nappy time and send; the handover is stored for Leo.
     */
    @Test
    public void aHandoverIsSentForThePickedChild() {
        signedIn("s1", "tkn-staff", "staff");
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = AppScreens.start(new Intent(context, HandOverActivity.class));
        Spinner children = screen.findViewById(R.id.handover_spn_child);
        assertTrue(await(() -> children.getCount() == 2));
        children.setSelection(1);

        EditText bottle = screen.findViewById(R.id.handover_edt_time_bottle);
        bottle.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePickerDialog);
        ((TimePickerDialog) picker).updateTime(9, 30);
        ((TimePickerDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("09:30", bottle.getText().toString());
        EditText nappy = screen.findViewById(R.id.handover_edt_time_nappy);
        nappy.setText("08:00");
        screen.findViewById(R.id.handover_btn_clear_nappy).performClick();
        assertEquals("", nappy.getText().toString());

        screen.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(() -> !backend.records("children/handover").isEmpty()));
        JsonObject handover = backend.records("children/handover").get(0);
        assertEquals("ch2", handover.get("ChildId").getAsString());
        assertEquals("09:30", handover.get("BottleTime").getAsString());
        assertEquals("", handover.get("NappyTime").getAsString());
        assertTrue(await(screen::isFinishing));
    }
}
