/*
 * Launches SplashActivity under Robolectric after writing the app's shared preferences, then lets
 * AppScreens.follow chase the screens the app starts itself and checks which activity it ends on.
 * Each test writes its prefs before launching, because the splash reads them as it starts. The
 * last test also needs the stored token and centre, then opens the parent drawer and waits until
 * the menu shows the rows that the centre's config turns on.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;

import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes by the stored prefs. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest extends BackendTest {

    /**
     * Builds the splash and drives it through create, start and resume. It then returns whatever
     * activity follow ends on, so each test asserts the final screen rather than the splash.
     */
    private static Activity launch() {
        return AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
    }

    /**
     * This is the private preferences file named after the package, the one the app's sign-in
     * writes to. It returns an editor so callers can chain puts; commit writes synchronously, so
     * the values are in place before launch reads them.
     */
    private static SharedPreferences.Editor prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    }

    @Test
    public void signedOutGoesToSignIn() {
        // Nothing is written here, so with no stored user the route falls to the sign-in screen.
        assertEquals(AuthActivity.class, launch().getClass());
    }

    @Test
    public void storedParentGoesToMainScreen() {
        prefs().putString("pref_user_id", "p1").putString("pref_user_type", "parent").commit();
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void maintenanceStaffGoesToHazardLogs() {
        // The staff type picks the route: a Maintenance staff member lands on ElteRexActivity
        // instead of the main screen.
        prefs().putString("pref_user_id", "s1").putString("pref_user_type", "staff")
                .putString("pref_staff_type", "Maintenance").commit();
        assertEquals(ElteRexActivity.class, launch().getClass());
    }

    /** The start fetches the centre's config (centres/get): the parent menu shows the rows it turns on. */
    @Test
    public void startFetchesCentreConfig() {
        // The token and centre id are needed as well as the user, so the start can fetch
        // centres/get for c1.
        prefs().putString("pref_user_id", "p1").putString("pref_user_tkn", "tkn-parent").putString("pref_centre_id", "c1")
                .putString("pref_user_type", "parent").commit();
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        DrawerLayout drawer = main.findViewById(ViewIds.drawer_layout);
        // The toolbar's left button opens the drawer that holds the parent menu.
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        for (int text : new int[]{R.string.parent_news, R.string.view_centre_roster}) {
            // The position is held in an array so the await lambda can advance it between retries.
            int[] position = {0};
            assertTrue(AppScreens.describe(main), await(() -> {
                // Robolectric draws no frames: computeScroll moves the drawer's slide as drawing would.
                drawer.computeScroll();
                if (AppScreens.describe(main).contains(main.getString(text))) {
                    return true;
                }
                // When the text isn't shown yet, scroll one row further; the modulo wraps back to
                // the top, e.g. with 12 rows the positions run 0..11 and then 0 again.
                menu.scrollToPosition(position[0]++ % menu.getAdapter().getItemCount());
                return false;
            }));
        }
    }
}
