/*
 * Signs in as parent p1, follows the splash screen to the main screen, opens the sign-in-children
 * screen from the "+" menu, ticks the second child's row, draws a signature and submits. The
 * submission runs in a started service that the test runs itself, after which the backend must
 * hold an attendance for ch2 with SignInParentId p1. A confirmation dialog then shows, and the
 * screen stays open until the dialog's positive button is pressed.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.SignatureView;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** A parent ticks their own child, signs, and the child is signed in at the backend; the message's OK closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ParentSignInTest extends BackendTest {

    @Test
    public void parentSignsOwnChildIn() throws Exception {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        main.findViewById(ViewIds.main_btn_add).performClick();
        assertTrue(Taps.row(main.findViewById(ViewIds.main_popup_menu), main.getString(R.string.popup_sign_in_children)));
        Activity sign = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(ParentSignChildrenInActivity.class, sign.getClass());
        ViewGroup children = sign.findViewById(ViewIds.parent_attendance_rv_children);
        // The children list fills after loading, so the tap is retried until the row exists.
        assertTrue(await(() -> Taps.row(children, "Leo Example")));
        // A signature is drawn on the pad before submitting, using the SignatureView's inner pad.
        Taps.sign(((SignatureView) sign.findViewById(R.id.parent_attendance_signature_view)).getSignaturePad());
        sign.findViewById(ViewIds.parent_signature_btn_submit).performClick();
        // Submitting starts a service rather than sending directly; running it here is what lets
        // the attendance reach the backend for the check below.
        runStartedService(sign);

        assertTrue(await(() -> backend.records("attendances").stream().anyMatch(a -> "ch2".equals(a.get("ChildId").getAsString())
                && a.has("SignInParentId") && "p1".equals(a.get("SignInParentId").getAsString()))));
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Before OK is pressed the screen must not have begun finishing; only the dialog's button
        // closes it.
        assertFalse(sign.isFinishing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(sign::isFinishing)); // the button's handler runs on the main looper
    }
}
