/*
 * Checks that logging out after the confirm dialog clears the saved session and starts the sign-in
 * screen. One test signs in a maintenance staff member through the normal sign-in path and logs
 * out from the hazard logs. The other signs in a parent and logs out from the settings list. Both
 * wait for a stored session value to become empty after the sign-in intent is started.
 */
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

import ids.ViewIds;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out after the confirm dialog (DialogClickHandler's log-out branch) clears the session and opens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends BackendTest {

    @Test
    public void confirmedLogoutClearsSessionAndOpensSignIn() {
        // The record holds a staff member with StaffType maintenance, so signing in leads to the
        // hazard logs.
        JsonObject keeper = new JsonObject();
        keeper.addProperty("Id", "m1");
        keeper.addProperty("EmailAddress", "keeper@example.com");
        keeper.addProperty("Password", "keep123");
        keeper.addProperty("Token", "tkn-keeper");
        keeper.addProperty("UserType", "staff");
        keeper.addProperty("StaffType", "maintenance");
        keeper.addProperty("CentreId", "c1");
        backend.put("users", keeper);
        // Maintenance staff sign in to the hazard logs, whose left button logs out.
        Activity logs = SettingsTest.signInFromStart("keeper@example.com", "keep123");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ElteRexActivity.class, logs.getClass());
        // The hazard logs' left toolbar button asks for confirmation before logging out.
        logs.findViewById(ViewIds.toolbar_btn_left).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must exist, or the confirm click would fail with a null reference.
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming starts AuthActivity from the logs screen.
        Intent next = AppScreens.awaitNextStarted(logs);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The stored user id is cleared only after the confirm, so the test waits for it to read
        // empty.
        assertTrue(await(() -> context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_id", "").isEmpty()));
    }

    /** A parent logs out from the settings list ("Log out" row). */
    @Test
    public void parentLogsOutFromSettings() {
        // The parent signs in with token "tkn-parent", which the final check expects to be
        // cleared.
        signedIn("p1", "tkn-parent", "parent");
        Activity settings = SettingsTest.parentSettings(ChildProfileMenu.main());
        // The Log out row is in the settings actions list and opens a confirm dialog.
        assertTrue(Taps.row(settings.findViewById(ViewIds.settings_ll_actions), settings.getString(R.string.log_out)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(AuthActivity.class.getName(), AppScreens.awaitNextStarted(settings).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // Logging out clears the stored token; the wait allows for it to be cleared after
        // AuthActivity starts.
        assertTrue(await(() -> context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_tkn", "").isEmpty()));
    }
}
