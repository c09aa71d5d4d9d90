package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 45: an admin opens the staff time sheets from the side menu and sees each staff member's hours. */
@RunWith(RobolectricTestRunner.class)
public class StaffTimeSheetsTest extends BackendTest {

    @Test
    public void showsTheStaffsTimeSheets() {
        signedIn("a1", "tkn-admin", "staff");
        Activity sheets = fromStaffMenu("Time sheets");
        assertTrue(AppScreens.describe(sheets), await(() -> AppScreens.describe(sheets).contains("Sam Educator")
                && AppScreens.describe(sheets).contains("Alex Director")));
    }
}
