package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import requestaccess.RequestAccessFragment;

/**
 * Job 54: on the sign-in side, a new parent asks the centre for access with an e-mail. No caller in the code opens
 * RequestAccessFragment; it is shown here in the sign-in screen's container (AuthActivity, signed out).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestAccessTest extends BackendTest {

    private static RequestAccessFragment open(FragmentActivity auth) {
        RequestAccessFragment page = new RequestAccessFragment();
        auth.getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, page).commitNow();
        return page;
    }

    @Test
    public void requestIsStoredWithTheEmail() {
        Context app = RuntimeEnvironment.getApplication();
        FragmentActivity auth = (FragmentActivity) AppScreens.start(new Intent(app, AuthActivity.class));
        RequestAccessFragment page = open(auth);
        ((DrawableEditText) page.requireView().findViewById(R.id.request_access_edt_email)).getInputView().setText("  new.parent@example.com ");
        page.requireView().findViewById(R.id.request_access_btn_send).performClick();

        assertTrue(await(() -> !backend.records("parents/requestaccess").isEmpty()));
        assertEquals("new.parent@example.com", backend.records("parents/requestaccess").get(0).get("Email").getAsString());
        assertTrue(await(() -> app.getString(R.string.request_access_sent).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void invalidEmailSendsNothing() {
        FragmentActivity auth = (FragmentActivity) AppScreens.start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        RequestAccessFragment page = open(auth);
        ((DrawableEditText) page.requireView().findViewById(R.id.request_access_edt_email)).getInputView().setText("not-an-email");
        page.requireView().findViewById(R.id.request_access_btn_send).performClick();
        await(() -> true);
        assertTrue(backend.records("parents/requestaccess").isEmpty());
    }
}
