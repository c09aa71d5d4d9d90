package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sunscreen put on a child is listed in the sunscreen records, and one is deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class SunscreenDetailTest extends BackendTest {

    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The row (a direct child of the list) that shows the text somewhere inside it. */
    private static View rowHolding(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Taps.holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void appliedSunscreenIsListedAndDeleted() {
        signedIn("s1", "tkn-staff", "staff");
        // The sunscreen page of the daily tasks, from the side menu's Sunscreen row.
        Activity page = fromStaffMenu("Sunscreen");
        assertTrue(await(() -> page.findViewById(R.id.report_list_rv) != null));
        ViewGroup children = page.findViewById(R.id.report_list_rv);
        assertTrue(await(() -> rowHolding(children, "Ava Example") != null));
        // Ava's row: a note in its box, then its check button sends the application.
        View ava = rowHolding(children, "Ava Example");
        ((EditText) ava.findViewById(R.id.item_report_edt_bottle)).setText("Face and arms");
        ava.findViewById(R.id.item_report_imv_check).performClick();
        assertTrue(await(() -> backend.records("tasks/sunscreen").size() == 1));
        assertEquals("ch1", backend.records("tasks/sunscreen").get(0).get("ChildId").getAsString());

        // The page's listing button opens the records (ReportActivity.openReportListing).
        page.findViewById(R.id.toolbar_btn_right).performClick();
        Activity screen = AppScreens.follow(page, 100);
        assertEquals(SunscreenDetailActivity.class, screen.getClass());
        ViewGroup list = screen.findViewById(R.id.report_details_recycler_view);
        assertTrue(await(() -> rowShowing(list, "Ava Example") != null));
        // The room filter: Ava is in Possums (position 1 after "all"), not in Wombats (2).
        android.widget.Spinner rooms = screen.findViewById(R.id.report_list_spn_room);
        rooms.setSelection(2);
        assertTrue(await(() -> rowShowing(list, "Ava Example") == null));
        rooms.setSelection(1);
        assertTrue(await(() -> rowShowing(list, "Ava Example") != null));
        rowShowing(list, "Ava Example").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> backend.records("tasks/sunscreen").isEmpty()));
        assertTrue(await(() -> rowShowing(list, "Ava Example") == null));
    }
}
