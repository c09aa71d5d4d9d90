package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a new PIN (from the PIN sign-in's "forgot") is stored; the rules the form checks first. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends BackendTest {

    private static Activity fill(Activity reset, String value, String confirm) {
        ((DrawableEditText) reset.findViewById(ViewIds.reset_edt_password)).getInputView().setText(value);
        ((DrawableEditText) reset.findViewById(ViewIds.reset_edt_password_cfm)).getInputView().setText(confirm);
        reset.findViewById(ViewIds.reset_btn_submit).performClick();
        return reset;
    }

    @Test
    public void newPinIsStored() {
        signedIn("p1", "tkn-parent", "parent");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("pref_is_pin_mode_enabled", true).commit();
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(ViewIds.login_tv_forgot).performClick();
        Intent forgot = Shadows.shadowOf(auth).getNextStartedActivity();
        Activity reset = fill(AppScreens.start(forgot), "4444", "4444");

        assertTrue(await(reset::isFinishing));
        assertEquals("4444", backend.records("users").get(0).get("Pin").getAsString());
    }

    @Test
    public void weakPasswordIsRefusedBeforeSending() {
        signedIn("p1", "tkn-parent", "parent");
        Activity reset = fill(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get(), "abcdefg!", "abcdefg!");
        assertEquals(reset.getString(R.string.password_wrong_format), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("users/resetpassword").isEmpty());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        signedIn("p1", "tkn-parent", "parent");
        Activity reset = fill(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get(), "abc1234!", "abc1234?");
        assertEquals(reset.getString(R.string.err_password_does_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("users/resetpassword").isEmpty());
    }
}
