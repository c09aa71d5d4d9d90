/*
 * Opens the goals screen from a child's profile as staff and checks the toolbar title and the goal
 * texts the backend serves. A second test stops the backend after the profile has loaded, so only
 * the goals request fails, and checks that the loading dialog shown for it is dismissed.
 */
package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The child goals screen shows the goals the backend holds for the child. */
@RunWith(RobolectricTestRunner.class)
public class ChildGoalsTest extends BackendTest {

    /** The child profile's "more" menu, "goals" entry (item_menu_child_goals). */
    private static Activity openGoals(Activity profile) {
        return AppScreens.start(ChildProfileMenu.choose(profile, R.id.item_menu_child_goals));
    }

    /**
     * Reads the toolbar title as a string; it throws if the screen has no toolbar_txt_title view.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_txt_title)).getText().toString();
    }

    @Test
    public void showsTheChildsGoals() {
        signedIn("s1", "tkn-staff", "staff");
        Activity goals = openGoals(ChildProfileMenu.ava());
        // Waiting for the loaded title first means the response has been applied before the goal
        // texts are read.
        assertTrue(await(() -> title(goals).equals("Term goals")));
        String screen = AppScreens.describe(goals);
        assertTrue(screen, screen.contains("Dress independently") && screen.contains("Count to ten"));
    }

    @Test
    public void failedRequestHidesTheLoadingDialog() {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = ChildProfileMenu.ava();
        // Stopped only after ava() returns, so the profile itself still loads and only the goals
        // screen's request meets the stopped server.
        backend.stop();
        openGoals(profile);
        // The latest dialog right after the screen starts is taken as the loading dialog; it must
        // exist and must then close once the request fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(await(() -> !loading.isShowing()));
    }
}
