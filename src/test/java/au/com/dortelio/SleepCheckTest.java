package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The sleep checks of the rooms are listed with the time entered, and one is deleted after confirming; a child left without checks is no longer listed. */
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

    /** The row of the sleep page's child list whose name view shows the name, or null. */
    private static View childRow(Activity page, String name) {
        ViewGroup list = page.findViewById(R.id.report_list_rv);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.item_report_tv_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A check typed on the sleep page (the side menu's Sleep row) is listed by the page's listing button. */
    @Test
    public void aConfirmedDeleteRemovesTheCheck() {
        signedIn("s1", "tkn-staff", "staff");
        Activity page = fromStaffMenu("Sleep");
        assertTrue(await(() -> childRow(page, "Ava Example") != null));
        page.findViewById(R.id.report_list_edt_nappy).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ((EditText) childRow(page, "Ava Example").findViewById(R.id.item_report_edt_bottle)).setText("Breathing checked");
        childRow(page, "Ava Example").findViewById(R.id.item_report_imv_check).performClick();
        assertTrue(await(() -> !backend.records("tasks/sleepcheck").isEmpty()));
        page.findViewById(R.id.toolbar_btn_right).performClick();

        Activity screen = AppScreens.follow(page, 500);
        ViewGroup list = screen.findViewById(R.id.report_details_recycler_view);
        assertTrue(await(() -> rowShowing(list, "07:45 AM  Breathing checked") != null));
        rowShowing(list, "Breathing checked").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> backend.records("tasks/sleepcheck").isEmpty()));
        assertTrue(await(() -> rowShowing(list, "Breathing checked") == null));
        // The room's checks reloaded: Ava, who has no check left, is no longer listed.
        assertTrue(await(() -> rowShowing(list, "Ava Example") == null));
    }
}
