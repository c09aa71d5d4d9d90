package au.com.dortelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;

/** An admin opens the staff time sheets from the side menu and sees each staff member's hours. */
@RunWith(RobolectricTestRunner.class)
public class StaffTimeSheetsTest extends BackendTest {

    @Test
    public void showsTheStaffsTimeSheets() {
        signedIn("a1", "tkn-admin", "staff");
        Activity sheets = fromStaffMenu("Time sheets");
        assertTrue(AppScreens.describe(sheets), await(() -> AppScreens.describe(sheets).contains("Sam Educator")
                && AppScreens.describe(sheets).contains("Alex Director")));
        // Tomorrow Alex is on leave: the row tells the leave, with no times to show.
        ((ViewPager) sheets.findViewById(R.id.staff_time_sheets_viewpager)).setCurrentItem(10 * 37 + 1);
        assertTrue(await(() -> AppScreens.describe(sheets).contains("Annual leave")));
        assertFalse(AppScreens.describe(sheets), AppScreens.describe(sheets).contains("null"));
    }

    /** The shown check-in/out icon of the time-sheet row that names the staff member (only today's open sheets show one). */
    private static View checkIcon(View view, String staff) {
        View icon = view.findViewById(R.id.item_time_sheet_imv_select_child);
        TextView name = view.findViewById(R.id.item_time_sheet_tv_name);
        if (view.getParent() instanceof RecyclerView && icon != null && icon.isShown() && name != null && staff.contentEquals(name.getText())) {
            return icon;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = checkIcon(((ViewGroup) view).getChildAt(i), staff);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Today's rostered staff have not checked in yet; the admin checks Sam in from his row's menu. */
    @Test
    public void adminChecksAStaffMemberIn() {
        signedIn("a1", "tkn-admin", "staff");
        Context context = RuntimeEnvironment.getApplication(); // as the sign-in stores it (LoginPresenter)
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("pref_staff_type", "admin").commit();
        Activity sheets = fromStaffMenu("Time sheets");
        assertTrue(await(() -> checkIcon(sheets.getWindow().getDecorView(), "Sam Educator") != null));
        assertTrue(AppScreens.describe(sheets).contains(sheets.getString(R.string.did_not_check_in)));
        checkIcon(sheets.getWindow().getDecorView(), "Sam Educator").performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.timesheet_check_in_out));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String today = LocalDate.now().toString();
        assertTrue(await(() -> backend.records("staff/timesheet").stream().anyMatch(sheet -> "s1".equals(sheet.get("StaffId").getAsString())
                && today.equals(sheet.get("ReportDate").getAsString()) && !sheet.get("CheckInTime").getAsString().isEmpty())));
    }
}
