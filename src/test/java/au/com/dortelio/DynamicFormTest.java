/*
 * Fills in and submits seeded dynamic forms opened from the parent side menu's Forms rows.
 * openForm signs the parent in, opens the row by its title and checks the form screen's toolbar
 * title. field returns the first field view of a given type in the form's field layout. The signed
 * test types a name, picks a date through its dialog, ticks consent, draws a signature, submits,
 * and runs the started service before it checks forms/submit. The other test submits an untouched
 * form so that the required-field check stops it.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dynamic form is filled in, signed and submitted (ActionClickListener case 16, signature upload, then forms/submit). */
@RunWith(RobolectricTestRunner.class)
public class DynamicFormTest extends BackendTest {

    /** The seeded form's row in the Forms section of the parent side menu (ParentMenuFragment.openRow). */
    private static Activity openForm(String title) {
        // Signing in here makes every caller of openForm the parent p1.
        signedIn("p1", "tkn-parent", "parent");
        Activity form = AppScreens.start(WebPagesTest.parentMenu(title));
        assertTrue(form instanceof FormDetailsActivity);
        // The toolbar title must equal the menu row's text, so opening the wrong form fails before
        // any field is touched.
        assertEquals(title, ((TextView) form.findViewById(ViewIds.toolbar_tv_title)).getText().toString());
        return form;
    }

    private static View field(Activity form, Class<?> type) {
        LinearLayout fields = form.findViewById(ViewIds.form_details_ln);
        for (int i = 0; i < fields.getChildCount(); i++) {
            // An EditText matches only when it also carries a tag, while any other type matches on
            // type alone; the first match in child order wins.
            if (type.isInstance(fields.getChildAt(i)) && (type != EditText.class || fields.getChildAt(i).getTag() != null)) {
                return fields.getChildAt(i);
            }
        }
        // When no child matches, the test fails with the type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void signedFormIsSubmitted() throws Exception {
        Activity form = openForm("Sunscreen consent");
        // The described form lists the consent label and then the signature label, each indented
        // by two spaces.
        assertTrue(AppScreens.describe(form).contains("  I give consent\n  Signature\n"));
        ((EditText) field(form, EditText.class)).setText("Ava Example");
        // The date field takes its value from the date picker (ClickHandler kind 12).
        LinearLayout fields = form.findViewById(ViewIds.form_details_ln);
        // The date field is found by its tag "day", the same key it has in the submitted Fields.
        fields.findViewWithTag("day").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2027, 1, 15) is 15 February 2027, and it is sent
        // as 2027-02-15.
        picker.updateDate(2027, 1, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is awaited rather than read at once after the picker's button click.
        assertTrue(await(() -> ((EditText) fields.findViewWithTag("day")).length() > 0));
        ((CheckBox) field(form, CheckBox.class)).setChecked(true);
        View pad = ((SignatureView) field(form, SignatureView.class)).getSignaturePad();
        // All four events share the down time t, and their event times step by 20 ms; the stroke
        // runs from (10,10) through (40,30) to (80,20) before lifting.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 80, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 80, 20, 0));

        form.findViewById(ViewIds.toolbar_btn_right).performClick();
        // runStartedService runs the service that the submit started, so that its work happens
        // inside the test.
        runStartedService(form);

        assertTrue(await(() -> !backend.records("forms/submit").isEmpty()));
        JsonObject sent = backend.records("forms/submit").get(0);
        assertEquals("f1", sent.get("FormId").getAsString());
        assertTrue(!sent.get("Signature").getAsString().isEmpty());
        // Fields is an array of one-key objects in form order: the name as typed, the day from the
        // picker, and consent as "Yes" for the ticked box.
        assertEquals("[{\"name\":\"Ava Example\"},{\"day\":\"2027-02-15\"},{\"consent\":\"Yes\"}]", sent.get("Fields").toString());
        assertTrue(await(form::isFinishing));
    }

    @Test
    public void anEmptyRequiredFieldStopsTheForm() {
        Activity form = openForm("Dietary needs");
        // The Dietary needs form shows a Lunch field with two choices, and nothing is chosen
        // before the submit.
        assertTrue(AppScreens.describe(form).contains("  Lunch\n  From home\n  From the centre\n"));
        form.findViewById(ViewIds.toolbar_btn_right).performClick();
        // The required-field toast appears, and no forms/submit record is made.
        assertEquals(form.getString(R.string.please_fill_all_required_field), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("forms/submit").isEmpty());
    }
}
