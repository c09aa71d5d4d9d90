package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;

import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Test helper: a seeded child's profile, its "more" menu (MultiMenuClickListener type 1), and the screen an entry starts. */
final class ChildProfileMenu {

    private ChildProfileMenu() {}

    /** The profile of Ava (ch1) as ChildProfileNavigator.gotoChildProfile opens it. */
    static Activity ava() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildDetailActivity.class);
        intent.putExtra("intent_child_details", "{\"Id\":\"ch1\",\"Name\":\"Ava Example\",\"Dob\":\"2021-03-04T00:00:00\"}");
        intent.putExtra("intent_child_details_view_only", false);
        Activity profile = AppScreens.start(intent);
        // The menu entries read the child the profile has loaded.
        assertTrue(BackendTest.await(() -> AppScreens.describe(profile).contains("Ava Example")));
        return profile;
    }

    /** Opens the "more" menu, picks the entry and answers the Intent it starts. */
    static Intent choose(Activity profile, int itemId) {
        profile.findViewById(R.id.child_detail_imv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("the more menu did not open", menu);
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        Intent started = Shadows.shadowOf(profile).getNextStartedActivity();
        assertNotNull("the menu entry started no screen", started);
        return started;
    }
}
