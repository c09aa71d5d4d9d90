/*
 * Covers the reset form, reached from the PIN sign-in's "forgot" link and from the parent's
 * settings rows for password and PIN. fill types a value and its confirmation, then submits. form
 * taps a settings row by its string and starts the activity the tap requested, and reset chains
 * the two and waits for the form to close. Passing tests then sign in again through AuthActivity,
 * or through SplashActivity once PIN sign-in is on, and expect MainActivity next. Refused inputs
 * are checked by toast and by the absence of any users/resetpassword record.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user changes the password and the PIN from the settings list and signs in with the new one
 * (the PIN after turning PIN sign-in on there); a new PIN from the PIN sign-in's "forgot" is stored; the rules the
 * form checks first.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends BackendTest {

    /**
     * Sets both fields and submits, returning the same activity so callers can wait for it to
     * close or read its toast.
     */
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
        // Written with commit before AuthActivity is built, so PIN mode is already set when the
        // screen is created.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("pref_is_pin_mode_enabled", true).commit();
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(ViewIds.login_tv_forgot).performClick();
        // "Forgot" starts the reset form as a plain activity, and that intent is started by hand
        // here.
        Intent forgot = Shadows.shadowOf(auth).getNextStartedActivity();
        Activity reset = fill(AppScreens.start(forgot), "4444", "4444");

        assertTrue(await(reset::isFinishing));
        // The first users record must now hold the new PIN.
        assertEquals("4444", backend.records("users").get(0).get("Pin").getAsString());
    }

    /** The settings row given, to the reset form. */
    private static Activity form(Activity settings, int row) {
        RecyclerView list = settings.findViewById(ViewIds.settings_recycler_view);
        // Taps.row inside await is retried until the row exists and has been tapped.
        assertTrue(await(() -> Taps.row(list, settings.getString(row))));
        return AppScreens.start(Shadows.shadowOf(settings).getNextStartedActivity());
    }

    /** The settings row given, to the reset form, filled in twice and sent. */
    private static Activity reset(Activity settings, int row, String value) {
        Activity reset = fill(form(settings, row), value, value);
        assertTrue(await(reset::isFinishing));
        return reset;
    }

    @Test
    public void newPasswordSignsIn() {
        // Signs in from the start with the old password, then opens the parent's settings.
        Activity settings = SettingsTest.parentSettings(SettingsTest.signInFromStart("parent@example.com", "parent123"));
        Activity form = form(settings, R.string.reset_password);
        EditText confirm = ((DrawableEditText) form.findViewById(ViewIds.reset_edt_password_cfm)).getInputView();
        assertEquals("New password", ((DrawableEditText) form.findViewById(ViewIds.reset_edt_password)).getInputView().getHint().toString());
        assertEquals("Confirm password", confirm.getHint().toString());
        // The confirm field must mask its input as a text password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, confirm.getInputType());
        assertTrue(await(fill(form, "garden42!", "garden42!")::isFinishing));

        // A fresh sign-in screen with the new password must lead to MainActivity as the next
        // started activity.
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(ViewIds.login_edt_email)).setText("parent@example.com");
        ((EditText) auth.findViewById(ViewIds.login_edt_password)).setText("garden42!");
        auth.findViewById(ViewIds.login_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), AppScreens.awaitNextStarted(auth).getComponent().getClassName());
    }

    @Test
    public void newPinSignsInWithPinSignInOn() {
        Activity settings = SettingsTest.parentSettings(SettingsTest.signInFromStart("parent@example.com", "parent123"));
        // Resets the PIN through the settings row, entering 5678 twice.
        reset(settings, R.string.reset_pin, "5678");
        // Turns PIN sign-in on from the settings actions, so the next start leads to the PIN form.
        assertTrue(Taps.row(settings.findViewById(ViewIds.settings_ll_actions), settings.getString(R.string.pin_sign_in_on)));

        // The next start asks for the PIN.
        Activity auth = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertEquals(AuthActivity.class, auth.getClass());
        ((EditText) auth.findViewById(ViewIds.login_edt_pin)).setText("5678");
        auth.findViewById(ViewIds.login_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), AppScreens.awaitNextStarted(auth).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // After PIN sign-in, the stored e-mail is still the parent's.
        assertEquals("parent@example.com", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_email", ""));
    }

    @Test
    public void weakPasswordIsRefusedBeforeSending() {
        signedIn("p1", "tkn-parent", "parent");
        // "abcdefg!" is refused with password_wrong_format, while "garden42!" above is accepted;
        // the check runs before any request.
        Activity reset = fill(form(SettingsTest.parentSettings(ChildProfileMenu.main()), R.string.reset_password), "abcdefg!", "abcdefg!");
        assertEquals(reset.getString(R.string.password_wrong_format), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("users/resetpassword").isEmpty());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        signedIn("p1", "tkn-parent", "parent");
        // The two entries differ only in their last character, and that mismatch alone must stop
        // the form.
        Activity reset = fill(form(SettingsTest.parentSettings(ChildProfileMenu.main()), R.string.reset_password), "abc1234!", "abc1234?");
        assertEquals(reset.getString(R.string.err_password_does_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("users/resetpassword").isEmpty());
    }
}
