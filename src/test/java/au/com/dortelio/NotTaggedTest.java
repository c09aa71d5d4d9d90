package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.nottagged.NotTaggedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The children not tagged in a post, under a header for each room. */
@RunWith(RobolectricTestRunner.class)
public class NotTaggedTest extends BackendTest {

    /** Opened from the main screen's "+" menu (MainClickListener, ic_popup_not_tag). */
    @Test
    public void listsChildrenUnderTheirRooms() {
        signedIn("s1", "tkn-staff", "staff");
        Activity screen = HandOverTest.fromAddMenu(R.string.popup_not_tagged);
        assertTrue(screen instanceof NotTaggedActivity);

        assertTrue(await(() -> AppScreens.describe(screen).contains("Leo Example")));
        String shown = AppScreens.describe(screen);
        // Ava is tagged in yesterday's post (seed m1), so only Leo is listed, under his room.
        assertTrue(shown, shown.indexOf("Wombats") < shown.indexOf("Leo Example") && !shown.contains("Ava Example"));
    }
}
