package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffmeetings.list.StaffMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

/** Job 49: the admin answers "attending" to a staff meeting (list Intent as NotificationsFragment.kt:292 builds it); the meeting then lists the admin as attending. */
@RunWith(RobolectricTestRunner.class)
public class StaffMeetingTest extends BackendTest {

    private static final String ROW = "Monthly staff meeting " + LocalDate.now().plusDays(6);

    private Activity openMeeting() {
        Activity list = AppScreens.start(new Intent(RuntimeEnvironment.getApplication(), StaffMeetingActivity.class));
        ViewGroup rows = list.findViewById(R.id.staff_meetings_ll_list);
        assertTrue(AppScreens.describe(list), await(() -> rows.getChildCount() > 0));
        assertTrue(Taps.row(rows, ROW));
        return AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void attendanceIsStoredAndListed() {
        signedIn("a1", "tkn-admin", "staff");
        Activity details = openMeeting();
        assertEquals("0", ((TextView) details.findViewById(R.id.meeting_detail_tv_attending)).getText().toString());
        ((RadioButton) details.findViewById(R.id.meeting_detail_rb_attending)).setChecked(true);
        details.findViewById(R.id.meeting_detail_btn_send).performClick();
        assertTrue(await(() -> !backend.records("staff/meetings/attendance").isEmpty()));
        await(() -> true);

        Activity again = openMeeting();
        assertEquals("1", ((TextView) again.findViewById(R.id.meeting_detail_tv_attending)).getText().toString());
        again.findViewById(R.id.meeting_detail_tv_attending).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = dialog.getListView();
        assertEquals("Alex Director", names.getAdapter().getItem(0).toString());
    }

    @Test
    public void apologiesAreListedUnderApologies() {
        signedIn("a1", "tkn-admin", "staff");
        Activity details = openMeeting();
        ((RadioButton) details.findViewById(R.id.meeting_detail_rb_apologies)).setChecked(true);
        details.findViewById(R.id.meeting_detail_btn_send).performClick();
        assertTrue(await(() -> !backend.records("staff/meetings/attendance").isEmpty()));

        Activity again = openMeeting();
        assertEquals("0", ((TextView) again.findViewById(R.id.meeting_detail_tv_attending)).getText().toString());
        again.findViewById(R.id.meeting_detail_tv_apologies).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.apologies), Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Alex Director", dialog.getListView().getAdapter().getItem(0).toString());
    }
}
