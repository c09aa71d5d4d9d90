/*
 * Fills the sign-in form's email and password and presses its button, then checks the outcome: a
 * seeded parent reaches the main screen, a wrong password gets a failure toast and no screen, and
 * an empty password is refused before any request. The signIn helper returns the form so each test
 * can read its toasts and started intents.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in with email and password reaches the main screen; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {

    private static Activity signIn(String email, String password) {
        // AuthActivity is built directly rather than reached from the splash screen, so no session
        // is needed. The click is the last step and leaves any request in flight.
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(ViewIds.login_edt_email)).setText(email);
        ((EditText) auth.findViewById(ViewIds.login_edt_password)).setText(password);
        auth.findViewById(ViewIds.login_btn_login).performClick();
        return auth;
    }

    @Test
    public void seededParentReachesMainScreen() {
        // The seeded account's credentials lead to MainActivity as the next started screen.
        Intent next = AppScreens.awaitNextStarted(signIn("parent@example.com", "parent123"));
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity auth = signIn("parent@example.com", "wrong");
        // The refusal arrives only once the backend has answered, so the toast text is polled.
        // After that, no activity may have been started.
        assertTrue(await(() -> auth.getString(R.string.err_login_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, org.robolectric.Shadows.shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordSendsNothing() {
        Activity auth = signIn("parent@example.com", "");
        // No waiting is needed here: the empty-field toast is already shown, and the backend has
        // recorded no users/login call.
        assertEquals(auth.getString(R.string.err_login_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("users/login").isEmpty());
    }
}
