package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: a child's profile shows the child's details. */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileTest extends BackendTest {

    /** As ChildProfileNavigator.gotoChildProfile starts it, with the child as JSON. */
    private static Activity openProfile(String childJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildDetailActivity.class);
        intent.putExtra("intent_child_details", childJson);
        intent.putExtra("intent_child_details_view_only", false);
        return Robolectric.buildActivity(ChildDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheChildsNameAndBirthday() {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = openProfile("{\"Id\":\"ch1\",\"Name\":\"Ava Example\",\"Dob\":\"2021-03-04T00:00:00\"}");
        assertTrue(await(() -> AppScreens.describe(profile).contains("Ava Example")));
        assertTrue(AppScreens.describe(profile), AppScreens.describe(profile).contains("Mar 04, 2021"));
        assertNotNull(profile.findViewById(R.id.child_detail_tv_emergence).getTag()); // the contacts (Parents) of the daily stats
    }

    @Test
    public void withoutAChildTheProfileCloses() {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = openProfile("");
        assertTrue(await(profile::isFinishing));
    }
}
