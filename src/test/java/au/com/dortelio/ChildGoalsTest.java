package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: the child goals screen shows the goals the backend holds for the child. */
@RunWith(RobolectricTestRunner.class)
public class ChildGoalsTest extends BackendTest {

    /** As the child profile's "goals" menu item starts it. */
    private static Activity openGoals(String childId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarnoToActivity.class);
        intent.putExtra("intent_injury_child", childId);
        return Robolectric.buildActivity(GarnoToActivity.class, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_txt_title)).getText().toString();
    }

    @Test
    public void showsTheChildsGoals() {
        signedIn("s1", "tkn-staff", "staff");
        Activity goals = openGoals("ch1");
        assertTrue(await(() -> title(goals).equals("Term goals")));
        String screen = AppScreens.describe(goals);
        assertTrue(screen, screen.contains("Dress independently") && screen.contains("Count to ten"));
    }

    @Test
    public void failedRequestHidesTheLoadingDialog() {
        signedIn("s1", "tkn-staff", "staff");
        backend.stop();
        openGoals("ch1");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(await(() -> !loading.isShowing()));
    }
}
