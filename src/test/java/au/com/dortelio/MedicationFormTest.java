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

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22: staff send a new medication record for a child; the child's records pager shows it and sends it on. */
@RunWith(RobolectricTestRunner.class)
public class MedicationFormTest extends BackendTest {

    /** The child profile's "more" menu, "create medication record" entry (MultiMenuClickListener type 1). */
    private static Activity openForm() {
        signedIn("s1", "tkn-staff", "staff");
        Activity form = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_child_create_medical));
        assertTrue(await(() -> ((Spinner) form.findViewById(R.id.medication_spn_parent)).getAdapter() != null));
        return form;
    }

    /** The same menu's "medication records" entry (item_menu_child_medical). */
    private static Activity openRecords() {
        return AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_child_medical));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void fillIn(Activity form) {
        type(form, R.id.medication_edt_date_time_contacted, "2026-12-16 09:00");
        type(form, R.id.medication_edt_name, "Paracetamol");
        type(form, R.id.medication_edt_reason, "Fever");
        type(form, R.id.medication_edt_dosage_administered, "5 ml");
        type(form, R.id.medication_edt_method, "Oral");
    }

    @Test
    public void staffRecordIsStoredListedAndSent() throws Exception {
        Activity form = openForm();
        ((CheckBox) form.findViewById(R.id.medication_cb_verbal)).setChecked(true);
        fillIn(form);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(form);

        assertTrue(await(() -> backend.records("children/medication").size() == 1));
        JsonObject record = backend.records("children/medication").get(0);
        assertEquals("ch1", record.get("ChildId").getAsString());
        assertEquals("Pat", record.get("ParentName").getAsString());
        assertTrue(await(form::isFinishing));

        Activity records = openRecords();
        assertTrue(await(() -> AppScreens.describe(records).contains("Paracetamol")));
        records.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(() -> backend.records("children/medication").get(0).has("UserId")));
        assertEquals("s1", backend.records("children/medication").get(0).get("UserId").getAsString());
        assertTrue(await(() -> records.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void staffMustTickHowAuthorisationWasReceived() {
        Activity form = openForm();
        fillIn(form);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(form.getString(R.string.please_select_type_of_authorization_received), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedService());
    }
}
