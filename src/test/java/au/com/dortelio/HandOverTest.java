package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.handover.HandOverActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Staff hand over a child's day, a feed time and a care time. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest extends BackendTest {

    /** From the main screen the launcher leads to, the "+" button's row with the label: the screen it starts. */
    static Activity fromAddMenu(int label) {
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        main.findViewById(ViewIds.main_btn_add).performClick();
        assertTrue(AppScreens.describe(main), Taps.row(main.findViewById(ViewIds.main_popup_menu), main.getString(label)));
        Intent next = AppScreens.awaitNextStarted(main);
        assertNotNull(next);
        return AppScreens.start(next);
    }

    /**
     * On the handover screen (the main screen's "+" menu, MainClickListener) staff pick Leo,
     * set the bottle time with the time picker, clear the nappy time and send; the handover is stored for Leo.
     */
    @Test
    public void aHandoverIsSentForThePickedChild() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromAddMenu(R.string.popup_handover);
        assertTrue(screen instanceof HandOverActivity);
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
