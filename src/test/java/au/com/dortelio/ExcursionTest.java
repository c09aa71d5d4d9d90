package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 58: a parent opens an excursion, reads its details and signs the permission. */
@RunWith(RobolectricTestRunner.class)
public class ExcursionTest extends BackendTest {

    @Test
    public void showsAndSignsTheExcursion() throws Exception {
        signedIn("p1", "tkn-parent", "parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", "ex1");
        Activity excursion = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        assertTrue(await(() -> AppScreens.describe(excursion).contains("Visit to the library")));
        assertTrue(AppScreens.describe(excursion).contains("A walk to the local library"));

        ((EditText) excursion.findViewById(ViewIds.excursion_edt_parent_name)).setText("Pat Example");
        ((EditText) excursion.findViewById(ViewIds.excursion_edt_child_name)).setText("Ava Example");
        View pad = ((SignatureView) excursion.findViewById(ViewIds.excursion_signature_view_parent)).getSignaturePad();
        assertTrue(await(() -> pad.getHeight() > 0));
        Taps.sign(pad);
        excursion.findViewById(ViewIds.excursion_btn_submit).performClick();
        runStartedService(excursion);
        // The parent's entry is added to the excursion's permissions.
        assertTrue(await(() -> backend.records("children/excursions").get(0).has("ParentPermission")));
        JsonObject entry = backend.records("children/excursions").get(0).getAsJsonArray("ParentPermission").get(0).getAsJsonObject();
        assertEquals("p1", entry.get("ParentId").getAsString());
        assertEquals("Pat Example", entry.get("ParentName").getAsString());
    }

    @Test
    public void withoutAnExcursionIdTheScreenCloses() {
        signedIn("p1", "tkn-parent", "parent");
        Activity excursion = Robolectric.buildActivity(ExcursionActivity.class).setup().get();
        assertTrue(excursion.isFinishing());
    }
}
