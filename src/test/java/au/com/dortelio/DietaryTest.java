package au.com.dortelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The children with dietary requirements (the staff menu's "Allergies and diets") are listed, all rooms first, then one room's. */
@RunWith(RobolectricTestRunner.class)
public class DietaryTest extends BackendTest {

    @Test
    public void listsTheChildrenOfTheChosenRoom() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = fromStaffMenu("Allergies and diets");
        assertTrue(await(() -> AppScreens.describe(screen).contains("Ava Example  (Possums)\nPeanuts")
                && AppScreens.describe(screen).contains("Leo Example  (Wombats)")));

        Spinner rooms = screen.findViewById(R.id.report_list_spn_room);
        // "All" first, then the centre's rooms in their order: Possums, Wombats.
        rooms.setSelection(2, false);
        assertTrue(await(() -> !AppScreens.describe(screen).contains("Ava Example")));
        assertTrue(AppScreens.describe(screen).contains("Leo Example  (Wombats)"));
        assertFalse(screen.isFinishing());
    }
}
