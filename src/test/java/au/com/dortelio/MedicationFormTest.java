/*
 * Staff fill in the medication form, opened from a child's profile menu, and send it through a
 * started service. The tests then read the stored record from the backend's children/medication
 * list and drive the records screen for the same child. sendVerbalRecord is the shared setup: it
 * ticks verbal authorisation, fills the text fields, sends, and waits until exactly one record is
 * stored. The parent test relies on that record staying in the backend after the sign-in switches
 * to p1.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Staff send a new medication record for a child; the child's records pager shows it and sends it on. */
@RunWith(RobolectricTestRunner.class)
public class MedicationFormTest extends BackendTest {

    /** The child profile's "more" menu, "create medication record" entry (MultiMenuClickListener type 1). */
    private static Activity openForm() {
        // The spinner's adapter is awaited so callers fill in the form only after it has loaded
        // its parent list.
        signedIn("s1", "tkn-staff", "staff");
        Activity form = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_child_create_medical));
        assertTrue(await(() -> ((Spinner) form.findViewById(R.id.medication_spn_parent)).getAdapter() != null));
        return form;
    }

    /** The same menu's "medication records" entry (item_menu_child_medical). */
    private static Activity openRecords() {
        // No sign-in happens here; callers pick the user first, as the staff and parent tests each
        // do.
        return AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_child_medical));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills only the text fields and leaves the authorisation type unticked. Callers choose that
     * type themselves, and staffMustTickHowAuthorisationWasReceived depends on it being left
     * unticked.
     */
    private static void fillIn(Activity form) {
        type(form, R.id.medication_edt_date_time_contacted, "2026-12-16 09:00");
        type(form, R.id.medication_edt_name, "Paracetamol");
        type(form, R.id.medication_edt_reason, "Fever");
        type(form, R.id.medication_edt_dosage_administered, "5 ml");
        type(form, R.id.medication_edt_method, "Oral");
    }

    /** A verbally authorised record filled in and sent from the form, once stored. */
    private Activity sendVerbalRecord() throws Exception {
        Activity form = openForm();
        ((CheckBox) form.findViewById(R.id.medication_cb_verbal)).setChecked(true);
        fillIn(form);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // The send is queued on a started service, which the test runs itself so the record
        // reaches the backend.
        runStartedService(form);
        // Waiting for exactly one record also shows the send was stored once.
        assertTrue(await(() -> backend.records("children/medication").size() == 1));
        return form;
    }

    @Test
    public void staffRecordIsStoredListedAndSent() throws Exception {
        Activity form = sendVerbalRecord();
        JsonObject record = backend.records("children/medication").get(0);
        // ChildId and ParentName come from the child the menu was opened for and from the parent
        // the form's spinner holds.
        assertEquals("ch1", record.get("ChildId").getAsString());
        assertEquals("Pat", record.get("ParentName").getAsString());
        assertTrue(await(form::isFinishing));

        Activity records = openRecords();
        assertTrue(await(() -> AppScreens.describe(records).contains("Paracetamol")));
        // The page shows the doses and the authorisation the record holds.
        assertTrue(AppScreens.describe(records), AppScreens.describe(records).contains("5 ml, Oral"));
        assertTrue(AppScreens.describe(records), AppScreens.describe(records).contains("Pat, 2026-12-16 09:00"));
        // On the records page, the right toolbar button sends the shown record. For staff, the
        // stored record then gains the sender's UserId, s1.
        records.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(() -> backend.records("children/medication").get(0).has("UserId")));
        assertEquals("s1", backend.records("children/medication").get(0).get("UserId").getAsString());
        assertTrue(await(() -> records.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A parent signs an unsigned record on its page; the send carries the signature. */
    @Test
    public void parentSignsTheRecordFromItsPage() throws Exception {
        sendVerbalRecord();

        signedIn("p1", "tkn-parent", "parent");
        Activity records = openRecords();
        assertTrue(await(() -> AppScreens.describe(records).contains("Paracetamol")));
        // The first send, made before any signature, is refused with the must-sign toast.
        records.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(records.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        // Drawing on the signature pad is what lets the second send go through.
        Taps.sign(((SignatureView) records.findViewById(R.id.medication_record_parent_sign)).getSignaturePad());
        records.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(records);

        // A ParentSignature under the backend's URL shows the signature was uploaded as a file
        // before the record was sent. ParentId records which parent signed.
        assertTrue(await(() -> backend.records("children/medication").get(0).has("ParentSignature")
                && backend.records("children/medication").get(0).get("ParentSignature").getAsString().startsWith(backend.url())));
        assertEquals("p1", backend.records("children/medication").get(0).get("ParentId").getAsString());
    }

    @Test
    public void staffMustTickHowAuthorisationWasReceived() {
        Activity form = openForm();
        fillIn(form);
        // With no authorisation type ticked, the send stops at a toast and queues no service.
        form.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(form.getString(R.string.please_select_type_of_authorization_received), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedService());
    }
}
