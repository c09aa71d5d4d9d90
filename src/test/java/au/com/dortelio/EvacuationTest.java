/*
 * Checks the staff evacuation drill screen. One test puts a parent sign-in for Ava dated today and
 * expects the room, the child, two staff and a visitor on screen. The other test draws a
 * signature, clears it, and then expects the submit to be refused with a toast and no started
 * service.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The evacuation drill lists the people on site by room; it is not submitted until it is signed. */
@RunWith(RobolectricTestRunner.class)
public class EvacuationTest extends BackendTest {

    @Test
    public void listsThePeopleOnSite() {
        signedIn("s1", "tkn-staff", "staff");
        // Ava was signed in by her parent this morning.
        JsonObject signIn = new JsonObject();
        signIn.addProperty("Id", "ch1-today");
        signIn.addProperty("ChildId", "ch1");
        // AttendanceDate is today's ISO date from LocalDate.now(), so the record matches whatever
        // day the test runs; SignInParentId gives it a parent sign-in.
        signIn.addProperty("AttendanceDate", LocalDate.now().toString());
        signIn.addProperty("SignInParentId", "p1");
        backend.put("attendances", signIn);

        Activity drill = fromStaffMenu("Evacuation drill");
        // The described screen is the failure message, and the condition builds a fresh
        // description on each evaluation.
        assertTrue(AppScreens.describe(drill), await(() -> {
            String shown = AppScreens.describe(drill);
            // Staff and the visitor are expected even though this test adds only Ava's attendance.
            return shown.contains("Possums") && shown.contains("Ava Example") && shown.contains("Sam Educator")
                    && shown.contains("Alex Director") && shown.contains("Val Visitor");
        }));
    }

    @Test
    public void unsignedDrillIsNotSubmitted() {
        signedIn("s1", "tkn-staff", "staff");
        Activity drill = fromStaffMenu("Evacuation drill");
        SignatureView signature = drill.findViewById(R.id.evacuation_signature);
        Taps.sign(signature.getSignaturePad());
        // The pad's clear button empties it again.
        signature.findViewById(R.id.signature_btn_clear).performClick();
        drill.findViewById(R.id.evacuation_btn_submit).performClick();
        assertEquals(drill.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        // A null next service means that no upload was started.
        assertNull(Shadows.shadowOf(drill).getNextStartedService());
    }
}
