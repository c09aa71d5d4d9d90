package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: log out after the confirm dialog (DialogClickHandler's log-out branch) clears the session and opens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends BackendTest {

    @Test
    public void confirmedLogoutClearsSessionAndOpensSignIn() {
        signedIn("s1", "tkn-staff", "staff");
        // The hazard logs, as the splash opens them for maintenance staff; its left button logs out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElteRexActivity.class);
        intent.putExtra("intent_check_list_certain_staff", true);
        Activity logs = Robolectric.buildActivity(ElteRexActivity.class, intent).setup().get();
        logs.findViewById(ViewIds.toolbar_btn_left).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = AppScreens.awaitNextStarted(logs);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(await(() -> context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_id", "").isEmpty()));
    }

    /** A parent logs out from the settings list ("Log out" row). */
    @Test
    public void parentLogsOutFromSettings() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        Activity settings = SettingsTest.parentSettings(main);
        assertTrue(Taps.row(settings.findViewById(ViewIds.settings_ll_actions), settings.getString(R.string.log_out)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(AuthActivity.class.getName(), AppScreens.awaitNextStarted(settings).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(await(() -> context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_tkn", "").isEmpty()));
    }
}
