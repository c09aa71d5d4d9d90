/*
 * Exercises the main screen's notifications tab against seeded notifications. notificationsTab
 * goes from the splash screen to the main screen, opens the tab and waits until the announcement
 * text is shown; tab and list then reach the fragment in activity_container and its recycler view.
 * Each test signs in first, as a parent or an admin, acts through the tab's buttons or rows, and
 * checks either the backend's "notifications" records or the activity the tab starts. The three
 * texts are matched as substrings of the screen description, so their positions in it stand for
 * row order.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.listing.FilterMenuClickListener;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import notifications.NotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notifications tab lists the user's notifications; mark all read, delete, filter and the admin's push button. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends BackendTest {

    /**
     * The exact texts of three seeded notifications; rows are found and ordered by these strings,
     * so they must match the seed word for word.
     */
    static final String POST = "Alex Director posted an announcement";
    static final String STORY = "Sam Educator posted a new story about Ava";
    static final String EXCURSION = "Permission needed: Visit to the library";

    /** From the launcher to the main screen, then its notifications tab. */
    static Activity notificationsTab() {
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(ViewIds.main_tab_notifications).performClick();
        // The tab fills its list after the click, so seeing POST shows the rows have arrived; the
        // screen description is the failure message.
        assertTrue(AppScreens.describe(main), await(() -> AppScreens.describe(main).contains(POST)));
        return main;
    }

    static Fragment tab(Activity main) {
        // The tab is whatever fragment activity_container holds after the tab click; called
        // earlier, this finds a different fragment or null.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    static ViewGroup list(Activity main) {
        // requireView throws while the fragment has no view, so this works only once the tab is
        // showing.
        return tab(main).requireView().findViewById(R.id.notifications_recycler_view);
    }

    @Test
    public void listedNotificationsAreAllMarkedRead() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = notificationsTab();
        String shown = AppScreens.describe(main); // newest first
        // Newest first puts the excursion notification above the announcement, and the
        // announcement above the story.
        assertTrue(shown, shown.indexOf(EXCURSION) < shown.indexOf(POST) && shown.indexOf(POST) < shown.indexOf(STORY));
        // The toolbar's right button asks for confirmation; the positive button confirms, and the
        // wait passes only when every stored notification has Read set to true.
        tab(main).requireView().findViewById(ViewIds.toolbar_btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> backend.records("notifications").stream()
                .allMatch((JsonObject n) -> n.get("Read").getAsBoolean())));
    }

    @Test
    public void deletedNotificationLeavesTheOtherRows() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = notificationsTab();
        ViewGroup list = list(main);
        // getChildCount counts only the rows the recycler view has laid out; each such row holding
        // POST has its own delete button clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Taps.holds(list.getChildAt(i), POST)) {
                list.getChildAt(i).findViewById(R.id.item_notification_btn_delete).performClick();
            }
        }

        // Both must hold: the store is down to four records and no row still holds the deleted
        // text.
        assertTrue(await(() -> backend.records("notifications").size() == 4 && !Taps.holds(list, POST)));
        String shown = AppScreens.describe(main);
        assertTrue(shown, shown.contains(STORY) && shown.contains(EXCURSION));
        // The row now in the deleted one's place opens its own post.
        assertTrue(Taps.row(list, STORY));
        Intent post = AppScreens.awaitNextStarted(main);
        assertNotNull(post);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The story notification opens post m1, passed in the intent_post_media extra.
        assertEquals("m1", post.getStringExtra("intent_post_media"));
    }

    @Test
    public void filterListsOnlyItsKind() {
        // The admin account signs in with the staff role; the filter button must be visible for
        // this user before it is clicked.
        signedIn("a1", "tkn-admin", "staff");
        Activity main = notificationsTab();
        View filter = tab(main).requireView().findViewById(ViewIds.toolbar_btn_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        // The filter button's menu (notification_filter) runs FilterMenuClickListener kind 1; "Posts" is picked.
        PopupMenu kinds = new PopupMenu(main, filter);
        kinds.inflate(R.menu.notification_filter);
        MenuItem posts = kinds.getMenu().findItem(R.id.notification_filter_post);
        assertEquals(main.getString(R.string.posts), posts.getTitle().toString());
        new FilterMenuClickListener((NotificationsFragment) tab(main)).onMenuItemClick(posts);

        // After filtering to posts the excursion line disappears while the story line stays, so
        // stories count as posts in this filter.
        assertTrue(await(() -> !AppScreens.describe(main).contains(EXCURSION)));
        assertTrue(AppScreens.describe(main).contains(STORY));
    }

    @Test
    public void adminAddButtonOpensThePushScreen() {
        signedIn("a1", "tkn-admin", "staff");
        Context app = RuntimeEnvironment.getApplication();
        // pref_staff_type "admin" goes into the preferences file named after the package; commit
        // writes it synchronously, so it is in place before the main screen is built.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("pref_staff_type", "admin").commit();
        Activity main = notificationsTab();
        tab(main).requireView().findViewById(R.id.notifications_btn_add).performClick();

        // The started activity is read right after the click with no wait, so the push screen must
        // start synchronously, and no dialog may be showing.
        Intent push = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(push);
        assertEquals(PushNotificationActivity.class.getName(), push.getComponent().getClassName());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
