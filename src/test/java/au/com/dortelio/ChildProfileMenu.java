package au.com.dortelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

/** Test helper: a child's profile reached from the start, its "more" menu (MultiMenuClickListener type 1), and the screen an entry starts. */
final class ChildProfileMenu {

    /** The seeded notification of staff s1 that carries Ava (ch1). */
    static final String AVA_NOTICE = "Ava Example's allergy details were updated";

    private ChildProfileMenu() {}

    /** The main screen as SplashActivity opens it for the stored session. */
    static Activity main() {
        return AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
    }

    /** The profile of Ava (ch1): a parent taps her row in the side menu, staff tap the notification that carries her. */
    static Activity ava() {
        Context context = RuntimeEnvironment.getApplication();
        String type = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("pref_user_type", "");
        return type.isEmpty() || type.equalsIgnoreCase("parent") ? fromParentMenu("Ava Example") : loaded(fromNotification(AVA_NOTICE), "Ava Example");
    }

    /** A parent's child row in the side menu (ParentMenuFragment.openRow: ChildProfileNavigator.gotoChildProfile). */
    static Activity fromParentMenu(String name) {
        return loaded(AppScreens.start(WebPagesTest.parentMenu(name)), name);
    }

    /** The notifications tab's row that shows the message, tapped; answers the screen it opens. */
    static Activity fromNotification(String message) {
        Activity main = main();
        main.findViewById(ViewIds.main_tab_notifications).performClick();
        assertTrue("no notification " + message, BackendTest.await(() -> {
            RecyclerView list = main.findViewById(R.id.notifications_recycler_view);
            if (list == null || Taps.row(list, message)) {
                return list != null;
            }
            list.scrollBy(0, 300);
            return false;
        }));
        return AppScreens.start(AppScreens.awaitNextStarted(main));
    }

    /** The menu entries read the child the profile has loaded. */
    private static Activity loaded(Activity profile, String name) {
        assertTrue(BackendTest.await(() -> AppScreens.describe(profile).contains(name)));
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
