/*
 * Drives the attendance kiosk as parents and visitors use it, then checks what reached the
 * backend. Each test starts from the kiosk that open() sets up. A test may add its own records
 * with put, and parentForm turns a PIN into that parent's form with their children listed.
 * signAndSubmit draws a signature and submits the form, and runs the upload service when one was
 * started. Results are read from the backend's collections, where signed matches a child's
 * attendance by parent and signature field.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * On the kiosk (opened from the launcher) parents sign children in and out, sign again for a
 * child, look at a child's medication; a visitor signs in and out; each with a signature.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskTest extends BackendTest {

    /**
     * Set again before every test, so no test sees another's screen state.
     */
    private Activity kiosk;

    @Before
    public void open() {
        // JUnit runs this before each test, so every test begins on the kiosk home.
        kiosk = openKiosk();
    }

    /** The test's own record in a collection of the stand-in. */
    private void put(String collection, String... fields) {
        // The fields come in name/value pairs, so put("users", "Id", "p2") builds {"Id":"p2"}.
        // With an odd count, fields[i + 1] throws ArrayIndexOutOfBoundsException.
        JsonObject record = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty(fields[i], fields[i + 1]);
        }
        backend.put(collection, record);
    }

    /** A parent enters the PIN: their form opens with their children listed. */
    private ViewGroup parentForm(String pin, String child) {
        // The parent button opens the PIN dialog, so the latest alert dialog is the one to fill
        // in.
        kiosk.findViewById(ViewIds.attendance_btn_parent).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_pin_edt)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is fetched before the wait. Its contents are only checked after the wait, once
        // the form is shown and the child's name is on screen.
        ViewGroup children = kiosk.findViewById(ViewIds.attendance_rv_children);
        assertTrue(await(() -> kiosk.findViewById(ViewIds.attendance_ll_form).isShown() && AppScreens.describe(kiosk).contains(child)));
        return children;
    }

    private void signAndSubmit() throws Exception {
        // The strokes go to the pad inside the SignatureView, not to the wrapper.
        View pad = ((SignatureView) kiosk.findViewById(ViewIds.attendance_signature_view)).getSignaturePad();
        assertTrue(await(() -> pad.getHeight() > 0)); // the form just opened is laid out
        Taps.sign(pad);
        kiosk.findViewById(ViewIds.attendance_btn_submit).performClick();
        // A refused submission starts no service, so the helper then skips both the service run
        // and the wait for the home screen.
        if (Shadows.shadowOf(kiosk).peekNextStartedService() != null) {
            runStartedService(kiosk);
            assertTrue(await(() -> kiosk.findViewById(ViewIds.attendance_ll_home).isShown())); // signed: the form closed
        }
    }

    /**
     * key is "SignIn" or "SignOut", and key.substring(4) gives "In" or "Out". For example,
     * "SignOut" checks SignOutParentId and SignatureOut. The signature must start with the backend
     * URL, so a stored upload counts but an older file name does not. The has() checks stop get()
     * from returning null before getAsString().
     */
    private boolean signed(String child, String key, String parentId) {
        return backend.records("attendances").stream().anyMatch(a -> child.equals(a.get("ChildId").getAsString())
                && a.has(key + "ParentId") && parentId.equals(a.get(key + "ParentId").getAsString())
                && a.has("Signature" + key.substring(4)) && a.get("Signature" + key.substring(4)).getAsString().startsWith(backend.url()));
    }

    /** Two parents in turn: Pat signs Ava in, then out; Kim's form starts on "Sign in" and signs Mia in. */
    @Test
    public void parentsSignChildrenInAndOutInTurn() throws Exception {
        // Kim (p2, PIN 4444) is linked to Mia (ch3) through ParentId, so Kim's form lists Mia.
        put("users", "Id", "p2", "Name", "Kim", "Surname", "Sample", "Pin", "4444", "UserType", "parent", "CentreId", "c1");
        put("children", "Id", "ch3", "ChildId", "ch3", "Name", "Mia Sample", "RoomId", "r1", "RoomName", "Possums", "ParentId", "p2");

        // The row tap returns true only if Ava's row was found and tapped.
        assertTrue(Taps.row(parentForm("1111", "Ava Example"), "Ava Example"));
        ((EditText) kiosk.findViewById(ViewIds.signature_edt_comment)).setText("Tired today");
        signAndSubmit();
        assertTrue(await(() -> signed("ch1", "SignIn", "p1")));
        assertTrue(backend.records("attendances").stream().anyMatch(a -> a.has("SignInParent")
                && "Pat Example".equals(a.get("SignInParent").getAsString())));

        ViewGroup children = parentForm("1111", "Ava Example");
        // The button is pressed before Ava is tapped, and the SignOut check below shows this
        // second submission is stored as her sign-out.
        kiosk.findViewById(ViewIds.signature_btn_sign_in).performClick();
        assertTrue(Taps.row(children, "Ava Example"));
        signAndSubmit();
        assertTrue(await(() -> signed("ch1", "SignOut", "p1")));
        // The sign-out keeps the sign-in's comment on the day's record.
        assertTrue(backend.records("attendances").stream().anyMatch(a -> a.has("SignOutParentId")
                && "Tired today".equals(a.get("Comments").getAsString())));

        // A different PIN opens Kim's form, whose sign-in button is checked unselected and
        // labelled sign_in, whatever Pat's form showed.
        children = parentForm("4444", "Mia Sample");
        TextView signIn = kiosk.findViewById(ViewIds.signature_btn_sign_in);
        assertFalse(signIn.isSelected());
        assertEquals(kiosk.getString(R.string.sign_in), signIn.getText().toString());
        assertTrue(Taps.row(children, "Mia Sample"));
        signAndSubmit();
        assertTrue(await(() -> signed("ch3", "SignIn", "p2")));
    }

    /** Ava is signed in today: tapping her row lets Pat sign again, and the new signature is stored for her day. */
    @Test
    public void parentUpdatesSignature() throws Exception {
        // The seeded record uses the current date, so Ava counts as signed in today.
        String today = LocalDate.now().toString();
        // SignatureIn starts as "old.jpg", which does not start with the backend URL, so the wait
        // below passes only once the signature has been replaced.
        put("attendances", "Id", "at-today", "ChildId", "ch1", "AttendanceDate", today, "SignInParentId", "p1",
                "SignInParent", "Pat Example", "SignIn", today + "T08:00:00", "SignatureIn", "old.jpg");
        assertTrue(Taps.row(parentForm("1111", "Ava Example"), "Ava Example"));
        // Tapping a child already signed in today opens the update-signature dialog instead of
        // submitting the form.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View pad = ((SignatureView) dialog.findViewById(R.id.dialog_update_signature_sv)).getSignaturePad();
        assertTrue(await(() -> pad.getHeight() > 0));
        Taps.sign(pad);
        dialog.findViewById(R.id.dialog_update_signature_btn_submit).performClick();
        // The dialog's submit starts a service that the test runs itself; without that run the
        // record would not change.
        runStartedService(kiosk);
        assertTrue(await(() -> backend.records("attendances").stream().anyMatch(a -> "at-today".equals(a.get("Id").getAsString())
                && a.get("SignatureIn").getAsString().startsWith(backend.url()))));
        assertFalse(dialog.isShowing());
    }

    /** A child row's medication button opens that child's medication records. */
    @Test
    public void medicationButtonShowsChildsMedication() {
        // ChildId ch1 ties this medication record to Ava.
        put("children/medication", "Id", "md1", "ChildId", "ch1", "MedicationName", "Ventolin", "MedicationReason", "Asthma");
        ViewGroup children = parentForm("1111", "Ava Example");
        // The first row's button is used, and the later wait for "Ventolin" (ch1's medication)
        // shows that row is Ava's.
        children.getChildAt(0).findViewById(ViewIds.item_attendance_mode_btn_medication).performClick();

        Intent next = Shadows.shadowOf(kiosk).getNextStartedActivity();
        assertEquals(MedicationDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity records = AppScreens.start(next);
        assertTrue(await(() -> AppScreens.describe(records).contains("Ventolin")));
    }

    @Test
    public void visitorSignsIn() throws Exception {
        // The visitor sign-in form needs a name, which is typed before signing.
        kiosk.findViewById(ViewIds.attendance_btn_visitor_in).performClick();
        ((EditText) kiosk.findViewById(ViewIds.signature_edt_name)).setText("Vic Visitor");
        signAndSubmit();

        assertTrue(await(() -> backend.records("visitors").stream().anyMatch(v -> "Vic Visitor".equals(v.get("Name").getAsString()))));
    }

    @Test
    public void visitorSignsOut() throws Exception {
        // Only visitors not yet signed out are listed, so Val appears and can be tapped.
        kiosk.findViewById(ViewIds.attendance_btn_visitor_out).performClick();
        ViewGroup visitors = kiosk.findViewById(ViewIds.attendance_rv_visitors);
        assertTrue(await(() -> Taps.row(visitors, "Val Visitor")));
        assertFalse(AppScreens.describe(kiosk).contains("Wes Walker")); // signed out already (seed v2)
        signAndSubmit();

        // The sign-out updates Val's record v1 with Action "signout" and a SignatureOut uploaded
        // to the backend.
        assertTrue(await(() -> backend.records("visitors").stream().anyMatch(v -> "v1".equals(v.get("Id").getAsString())
                && v.has("Action") && "signout".equals(v.get("Action").getAsString())
                && v.has("SignatureOut") && v.get("SignatureOut").getAsString().startsWith(backend.url()))));
    }

    @Test
    public void visitorWithoutNameIsRefused() throws Exception {
        // No name is typed, so signAndSubmit finds no started service and returns after the click.
        kiosk.findViewById(ViewIds.attendance_btn_visitor_in).performClick();
        signAndSubmit();
        assertEquals(kiosk.getString(R.string.err_visitor_name), ShadowToast.getTextOfLatestToast());
        // No service started means nothing was sent for the refused visitor.
        assertNull(Shadows.shadowOf(kiosk).getNextStartedService());
    }
}
