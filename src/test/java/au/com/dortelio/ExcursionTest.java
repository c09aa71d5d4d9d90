/*
 * Walks a parent through an excursion permission. The excursion is opened from the side menu's
 * Forms row, the contact fields are typed, and the pad is signed. It is submitted twice: first
 * with an empty child name, which must start nothing, then with a name, which runs the started
 * service and stores ParentPermission on the children/excursions record. When reopened from its
 * notification, the excursion must show Signed, every typed value, and no submit button.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A parent opens an excursion from the side menu's Forms section, signs the permission with contact details, and sees it signed on reopening it from its notification. */
@RunWith(RobolectricTestRunner.class)
public class ExcursionTest extends BackendTest {

    /** The excursion as its notification row opens it (NotificationsFragment, Excursion field). */
    private static Activity openFromNotification(Activity main) {
        // EXCURSION is the excursion notification's row text, and awaitNextStarted gives the
        // intent that the tap starts.
        assertTrue(Taps.row(NotificationsTest.list(main), NotificationsTest.EXCURSION));
        Activity excursion = AppScreens.start(AppScreens.awaitNextStarted(main));
        // The excursion's description line shows that its data has loaded.
        assertTrue(await(() -> AppScreens.describe(excursion).contains("A walk to the local library")));
        return excursion;
    }

    /**
     * Replaces the field's whole text, and an empty string clears it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signedPermissionKeepsTheContactDetails() throws Exception {
        signedIn("p1", "tkn-parent", "parent");
        Activity excursion = AppScreens.start(WebPagesTest.parentMenu("Visit to the library"));
        assertTrue(await(() -> AppScreens.describe(excursion).contains("A walk to the local library")));
        type(excursion, ViewIds.excursion_edt_parent_name, "Pat Example");
        type(excursion, ViewIds.excursion_edt_parent_phone, "0400 111 222");
        type(excursion, ViewIds.excursion_edt_emergency_name, "Jo Example");
        type(excursion, ViewIds.excursion_edt_emergency_phone, "0400 333 444");
        type(excursion, ViewIds.excursion_edt_emergency_rel, "Aunt");
        View pad = ((SignatureView) excursion.findViewById(ViewIds.excursion_signature_view_parent)).getSignaturePad();
        // The test waits for the pad to be laid out with a height before drawing on it.
        assertTrue(await(() -> pad.getHeight() > 0));
        Taps.sign(pad);
        // The child's name (filled with the chosen child's) is required: nothing is sent without it.
        type(excursion, ViewIds.excursion_edt_child_name, "");
        excursion.findViewById(ViewIds.excursion_btn_submit).performClick();
        // No started service after the first submit shows that nothing was sent.
        assertNull(Shadows.shadowOf(excursion).getNextStartedService());

        type(excursion, ViewIds.excursion_edt_child_name, "Leo Example");
        excursion.findViewById(ViewIds.excursion_btn_submit).performClick();
        runStartedService(excursion);
        // After the service runs, the first record gains ParentPermission, an array whose first
        // entry belongs to this parent.
        assertTrue(await(() -> backend.records("children/excursions").get(0).has("ParentPermission")));
        JsonObject permission = backend.records("children/excursions").get(0).getAsJsonArray("ParentPermission").get(0).getAsJsonObject();
        assertEquals("p1", permission.get("ParentId").getAsString());
        assertEquals("Pat Example", permission.get("ParentName").getAsString());
        // Children holds the retyped name, not the one pre-filled from the chosen child.
        assertEquals("Leo Example", permission.get("Children").getAsString());
        assertEquals("Visit to the library", backend.records("children/excursions").get(0).get("Title").getAsString());

        Activity again = openFromNotification(NotificationsTest.notificationsTab());
        // Here the toolbar's portfolio text view serves as the signed label.
        TextView signed = again.findViewById(ViewIds.toolbar_tv_portfolio);
        assertTrue(await(() -> signed.getVisibility() == View.VISIBLE));
        assertEquals(again.getString(R.string.signed), signed.getText().toString());
        String shown = AppScreens.describe(again);
        // Each of the six typed values must appear in the reopened screen's described text.
        for (String typed : new String[]{"Pat Example", "Leo Example", "0400 111 222", "Jo Example", "0400 333 444", "Aunt"}) {
            assertTrue(shown, shown.contains(typed));
        }
        assertEquals(View.GONE, again.findViewById(ViewIds.excursion_btn_submit).getVisibility());
    }
}
