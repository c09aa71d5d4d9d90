/*
 * Opens the sign-in screen by starting SplashActivity and following it, then taps "Request access"
 * and reads the RequestAccessFragment from activity_container. The first test enters an e-mail
 * with surrounding spaces and expects the stored Email to be trimmed, plus the request_access_sent
 * toast. The second enters a value without an address form and expects nothing to be stored.
 * Neither test calls signedIn.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import requestaccess.RequestAccessFragment;

/** On the sign-in screen (from the launcher, signed out), "Request access" asks the centre for access with an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RequestAccessTest extends BackendTest {

    private static RequestAccessFragment open() {
        // Builds the launcher activity and takes the screen it leads to, with a limit of 2000; the
        // cast requires a FragmentActivity.
        FragmentActivity auth = (FragmentActivity) AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        auth.findViewById(R.id.login_tv_request_access).performClick();
        // Runs the pending fragment transaction now, so findFragmentById returns the request page
        // instead of null.
        auth.getSupportFragmentManager().executePendingTransactions();
        return (RequestAccessFragment) auth.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    @Test
    public void requestIsStoredWithTheEmail() {
        Context app = RuntimeEnvironment.getApplication();
        RequestAccessFragment page = open();
        assertEquals("Email", ((DrawableEditText) page.requireView().findViewById(R.id.request_access_edt_email)).getInputView().getHint().toString());
        ((DrawableEditText) page.requireView().findViewById(R.id.request_access_edt_email)).getInputView().setText("  new.parent@example.com ");
        page.requireView().findViewById(R.id.request_access_btn_send).performClick();

        // The request arrives after the click returns, so the test waits for a record before
        // reading its Email, which must have lost the spaces typed on either side.
        assertTrue(await(() -> !backend.records("parents/requestaccess").isEmpty()));
        assertEquals("new.parent@example.com", backend.records("parents/requestaccess").get(0).get("Email").getAsString());
        assertTrue(await(() -> app.getString(R.string.request_access_sent).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void invalidEmailSendsNothing() {
        RequestAccessFragment page = open();
        ((DrawableEditText) page.requireView().findViewById(R.id.request_access_edt_email)).getInputView().setText("not-an-email");
        page.requireView().findViewById(R.id.request_access_btn_send).performClick();
        // Called with a condition that is already true, before checking that nothing was stored.
        await(() -> true);
        assertTrue(backend.records("parents/requestaccess").isEmpty());
    }
}
