/*
 * Covers the routes from both side menus to the settings list and from its "My details" row to the
 * matching details screen. The static helpers chain the screens: each taps a row, reads the intent
 * the tap started from the activity's shadow, checks its target and starts it. signedIn must run
 * before the first screen is built so the menu matches the role.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.settings.SettingsActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The side menus' "Settings" (parent menu row, staff menu entry) open the settings list; "My details" opens
 * the parent's or the staff member's details.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /** From the launcher, the sign-in form with the account given, to the main screen. */
    static Activity signInFromStart(String email, String password) {
        // AppScreens.follow advances from the splash screen to the screen it leads to. With no
        // session set up, that screen is the sign-in form, whose email and password fields are
        // filled next.
        Activity auth = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        ((EditText) auth.findViewById(ViewIds.login_edt_email)).setText(email);
        ((EditText) auth.findViewById(ViewIds.login_edt_password)).setText(password);
        auth.findViewById(ViewIds.login_btn_login).performClick();
        // The sign-in answer comes back after the click, so the next started intent is awaited
        // rather than read at once. A null here means no screen was started.
        Intent next = AppScreens.awaitNextStarted(auth);
        assertNotNull(next);
        return AppScreens.start(next);
    }

    /** The parent menu's last "Settings" row, to the settings list. */
    static Activity parentSettings(Activity main) {
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        assertTrue(await(() -> {
            // Settings is the last row of the menu, so scrolling to the end lays it out before
            // Taps.row searches for it.
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, main.getString(R.string.settings));
        }));
        // Taps.row only clicks. The navigation is checked on the intent recorded by the main
        // activity's shadow before that screen is built.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return AppScreens.start(next);
    }

    /** The staff side menu's "Settings" entry, to the settings list. */
    static Activity staffSettings(Activity main) {
        RecyclerView menu = main.findViewById(ViewIds.menu_recycler_view);
        // The staff menu sits in a drawer that the toolbar's left button inside activity_container
        // opens. Its rows can be tapped only after that.
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        // Tasks and then Centre are tapped before the Settings entry is searched for. That entry's
        // label is matched with three leading spaces, as the row shows it.
        assertTrue(await(() -> Taps.row(menu, "Tasks")));
        assertTrue(await(() -> Taps.row(menu, "Centre")));
        // The description of the main screen is the failure message, so a failed search reports
        // what was on screen.
        assertTrue(AppScreens.describe(main), await(() -> {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, "   " + main.getString(R.string.settings));
        }));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return AppScreens.start(next);
    }

    @Test
    public void settingsRowOpensTheSettingsListAndItsScreen() {
        // The parent session (id p1, its token, role parent) is set up first.
        // ChildProfileMenu.main then supplies the main screen that parentSettings starts from.
        signedIn("p1", "tkn-parent", "parent");
        Activity settings = parentSettings(ChildProfileMenu.main());
        RecyclerView list = settings.findViewById(ViewIds.settings_recycler_view);
        assertTrue(await(() -> Taps.row(list, settings.getString(R.string.my_details))));
        Intent details = Shadows.shadowOf(settings).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(ParentDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    /** Staff reach the settings list from their side menu; "My details" opens the employee details. */
    @Test
    public void staffMyDetailsOpensEmployeeDetails() {
        signedIn("s1", "tkn-staff", "staff");
        Activity settings = staffSettings(ChildProfileMenu.main());
        RecyclerView list = settings.findViewById(ViewIds.settings_recycler_view);
        assertTrue(await(() -> Taps.row(list, settings.getString(R.string.my_details))));
        // For staff, the details screen is actually started and its class compared, not just the
        // intent's target.
        Activity details = AppScreens.start(Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals(EmployeeDetailsActivity.class, details.getClass());
    }
}
