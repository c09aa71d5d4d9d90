package au.com.dortelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 44: staff open the weekly roster and see the shifts of the week. */
@RunWith(RobolectricTestRunner.class)
public class RosterTest extends BackendTest {

    @Test
    public void showsThisWeeksShifts() {
        signedIn("s1", "tkn-staff", "staff");
        Activity roster = Robolectric.buildActivity(RosterActivity.class).setup().get();
        assertTrue(AppScreens.describe(roster), await(() -> AppScreens.describe(roster).contains("Sam Educator")));
        assertFalse(AppScreens.describe(roster).contains("Middle"));
        roster.findViewById(R.id.roster_imv_right).performClick(); // next week: seed ro3's shift
        assertTrue(AppScreens.describe(roster), await(() -> AppScreens.describe(roster).contains("Middle")));
    }
}
