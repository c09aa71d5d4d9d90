package au.com.dortelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 24: the children with dietary requirements are listed, all rooms first, then one room's.
 * (No screen of the first commit starts DietaryActivity; it is started plainly, with no extras.)
 */
@RunWith(RobolectricTestRunner.class)
public class DietaryTest extends BackendTest {

    @Test
    public void listsTheChildrenOfTheChosenRoom() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = Robolectric.buildActivity(DietaryActivity.class).setup().get();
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
