/*
 * As the admin, opens the staff profiles screen from the side menu and waits until both seeded
 * staff names appear. It then taps one row and checks the profile fragment that the screen adds
 * for it. The fragment's name and email views must show the tapped person.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffprofile.StaffProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import profile.ProfileFragment;

/** The admin opens the staff profiles (the staff menu's "Staff profiles" entry) and a row opens that person's profile. */
@RunWith(RobolectricTestRunner.class)
public class StaffProfileTest extends BackendTest {

    @Test
    public void listsTheStaffAndOpensAProfile() {
        signedIn("a1", "tkn-admin", "staff");
        StaffProfileActivity profiles = (StaffProfileActivity) fromStaffMenu("Staff profiles");
        assertTrue(AppScreens.describe(profiles), await(() -> AppScreens.describe(profiles).contains("Sam Educator")
                && AppScreens.describe(profiles).contains("Alex Director")));

        ViewGroup list = profiles.findViewById(R.id.staff_profile_recycler_view);
        assertTrue(Taps.row(list, "Sam Educator"));
        // The tap adds a ProfileFragment to the activity's fragment manager, so the first fragment
        // is taken once the list is not empty.
        await(() -> !profiles.getSupportFragmentManager().getFragments().isEmpty());
        Fragment shown = profiles.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof ProfileFragment);
        assertEquals("Sam Educator", ((TextView) shown.requireView().findViewById(R.id.profile_dialog_tv_name)).getText().toString());
        // The email shown is the one stored for Sam Educator, so the fragment was filled for the
        // tapped row.
        assertEquals("staff@example.com", ((TextView) shown.requireView().findViewById(R.id.profile_dialog_tv_email)).getText().toString());
    }
}
