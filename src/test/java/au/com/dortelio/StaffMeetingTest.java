/*
 * As the admin, opens the staff meetings list from the side menu, answers the seeded meeting with
 * one radio choice, sends it, and reopens the meeting to check its counts and name lists.
 * answerAndReopen imitates the round trip by handing the details screen's result back to the list.
 * The list must then rebuild its rows before the meeting can be reopened.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** From the side menu, the admin answers "attending" to a staff meeting; the list's counts follow and the meeting shows its fields. */
@RunWith(RobolectricTestRunner.class)
public class StaffMeetingTest extends BackendTest {

    /**
     * The row is the title followed by the date six days from the current day, as LocalDate prints
     * it. It is computed per run because that date moves.
     */
    private static final String ROW = "Monthly staff meeting " + LocalDate.now().plusDays(6);

    /** Sends the answer on the meeting's screen and goes back to the list, which then reopens the meeting. */
    private static Activity answerAndReopen(Activity list, int answer) {
        ViewGroup rows = list.findViewById(R.id.staff_meetings_ll_list);
        assertTrue(AppScreens.describe(list), await(() -> Taps.row(rows, ROW)));
        // The meeting opens for a result, so its intent is kept to be passed to receiveResult
        // together with the details screen's result code.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Activity details = AppScreens.start(opened.intent);
        String shown = AppScreens.describe(details);
        // The details must show the title, the same date and the agenda text before an answer is
        // sent.
        assertTrue(shown, shown.contains("Monthly staff meeting") && shown.contains(LocalDate.now().plusDays(6).toString())
                && shown.contains("Programming and room updates"));
        ((RadioButton) details.findViewById(answer)).setChecked(true);
        details.findViewById(R.id.meeting_detail_btn_send).performClick();
        assertTrue(await(() -> details.getString(R.string.attendance_updated).equals(ShadowToast.getTextOfLatestToast())));
        // The first row is kept so that a different child afterwards proves the list rebuilt its
        // rows, not merely that rows exist.
        android.view.View before = rows.getChildAt(0);
        Shadows.shadowOf(list).receiveResult(opened.intent, Shadows.shadowOf(details).getResultCode(), null);
        // The list reloads: its rows are made anew.
        assertTrue(await(() -> rows.getChildCount() > 0 && rows.getChildAt(0) != before));
        // Reopening after the reload yields a details screen built from the updated meeting.
        assertTrue(Taps.row(rows, ROW));
        return AppScreens.start(Shadows.shadowOf(list).getNextStartedActivityForResult().intent);
    }

    @Test
    public void attendanceIsStoredAndListed() {
        signedIn("a1", "tkn-admin", "staff");
        Activity list = fromStaffMenu("Staff meetings");
        Activity again = answerAndReopen(list, R.id.meeting_detail_rb_attending);
        // After "attending" the count reads 1, and the first name in its list dialog is the
        // admin's.
        assertEquals("1", ((TextView) again.findViewById(R.id.meeting_detail_tv_attending)).getText().toString());
        again.findViewById(R.id.meeting_detail_tv_attending).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = dialog.getListView();
        assertEquals("Alex Director", names.getAdapter().getItem(0).toString());
    }

    @Test
    public void apologiesAreListedUnderApologies() {
        signedIn("a1", "tkn-admin", "staff");
        Activity list = fromStaffMenu("Staff meetings");
        Activity again = answerAndReopen(list, R.id.meeting_detail_rb_apologies);
        // After apologies the attending count stays 0. The apologies dialog is titled with the
        // apologies string and lists the admin.
        assertEquals("0", ((TextView) again.findViewById(R.id.meeting_detail_tv_attending)).getText().toString());
        again.findViewById(R.id.meeting_detail_tv_apologies).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.apologies), Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Alex Director", dialog.getListView().getAdapter().getItem(0).toString());
    }
}
