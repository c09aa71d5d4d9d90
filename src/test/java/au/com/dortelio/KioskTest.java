package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.SignatureView;

import ids.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-11: on the kiosk a parent signs a child in, and a visitor signs in and out, each with a signature. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest extends BackendTest {

    private Activity kiosk;

    /** A staff member with attendance mode on: sign-in opens the kiosk with a plain Intent. */
    @Before
    public void openKiosk() {
        signedIn("s1", "tkn-staff", "staff");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("pref_is_attendance_mode_enabled", true).commit();
        kiosk = Robolectric.buildActivity(AttendanceModeActivity.class,
                new Intent(context, AttendanceModeActivity.class)).setup().get();
    }

    private void signAndSubmit() {
        View pad = ((SignatureView) kiosk.findViewById(ViewIds.attendance_signature_view)).getSignaturePad();
        assertTrue(await(() -> pad.getHeight() > 0)); // the form just opened is laid out
        Taps.sign(pad);
        kiosk.findViewById(ViewIds.attendance_btn_submit).performClick();
    }

    /** A parent (PIN 1111) ticks Ava, types a comment, and signs her in, or out with the toggle. */
    private void parentSigns(String comment, boolean out) throws Exception {
        RecyclerView children = kiosk.findViewById(ViewIds.attendance_rv_children);
        Object listed = children.getAdapter();
        kiosk.findViewById(ViewIds.attendance_btn_parent).performClick();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pin.findViewById(R.id.dialog_pin_edt)).setText("1111");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> children.getAdapter() != listed && Taps.row(children, "Ava Example")));
        ((EditText) kiosk.findViewById(ViewIds.signature_edt_comment)).setText(comment);
        if (out) {
            kiosk.findViewById(ViewIds.signature_btn_sign_in).performClick();
        }
        signAndSubmit();
        runStartedService(kiosk);
        assertTrue(await(() -> kiosk.findViewById(ViewIds.attendance_ll_form).getVisibility() == View.GONE)); // signed
    }

    @Test
    public void parentSignsChildInAndOut() throws Exception {
        parentSigns("Tired today", false);
        assertTrue(await(() -> backend.records("attendances").stream().anyMatch(a -> "ch1".equals(a.get("ChildId").getAsString())
                && a.has("SignInParentId") && "p1".equals(a.get("SignInParentId").getAsString())
                && a.has("SignatureIn") && a.get("SignatureIn").getAsString().startsWith(backend.url()))));

        // The sign-out keeps the sign-in's comment on the day's record.
        parentSigns("", true);
        assertTrue(await(() -> backend.records("attendances").stream().anyMatch(a -> "ch1".equals(a.get("ChildId").getAsString())
                && a.has("SignOutParentId") && "Tired today".equals(a.get("Comments").getAsString()))));
    }

    /** SplashActivity routes a stored staff user with attendance mode on to the kiosk. */
    @Test
    public void kioskOpensFromStart() {
        Activity start = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertEquals(AttendanceModeActivity.class, start.getClass());
    }

    @Test
    public void visitorSignsIn() throws Exception {
        kiosk.findViewById(ViewIds.attendance_btn_visitor_in).performClick();
        ((EditText) kiosk.findViewById(ViewIds.signature_edt_name)).setText("Vic Visitor");
        signAndSubmit();
        runStartedService(kiosk);

        assertTrue(await(() -> backend.records("visitors").stream().anyMatch(v -> "Vic Visitor".equals(v.get("Name").getAsString()))));
    }

    @Test
    public void visitorSignsOut() throws Exception {
        kiosk.findViewById(ViewIds.attendance_btn_visitor_out).performClick();
        ViewGroup visitors = kiosk.findViewById(ViewIds.attendance_rv_visitors);
        assertTrue(await(() -> Taps.row(visitors, "Val Visitor")));
        assertFalse(AppScreens.describe(kiosk).contains("Wes Walker")); // signed out already (seed v2)
        signAndSubmit();
        runStartedService(kiosk);

        assertTrue(await(() -> backend.records("visitors").stream().anyMatch(v -> "v1".equals(v.get("Id").getAsString())
                && v.has("Action") && "signout".equals(v.get("Action").getAsString())
                && v.has("SignatureOut") && v.get("SignatureOut").getAsString().startsWith(backend.url()))));
    }

    @Test
    public void visitorWithoutNameIsRefused() {
        kiosk.findViewById(ViewIds.attendance_btn_visitor_in).performClick();
        signAndSubmit();
        assertEquals(kiosk.getString(R.string.err_visitor_name), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(kiosk).getNextStartedService());
    }
}
