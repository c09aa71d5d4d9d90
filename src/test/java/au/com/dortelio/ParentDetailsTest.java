package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 60: a parent sees own details, edits the phone and sends it; the backend holds the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ParentDetailsTest extends BackendTest {

    @Test
    public void editedPhoneIsSaved() {
        signedIn("p1", "tkn-parent", "parent");
        Activity details = Robolectric.buildActivity(ParentDetailsActivity.class).setup().get();
        EditText email = details.findViewById(R.id.parent_details_edt_email);
        assertTrue(await(() -> "parent@example.com".equals(email.getText().toString())));

        ((EditText) details.findViewById(R.id.parent_details_edt_phone)).setText("0400 123 456");
        details.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(() -> backend.records("parents").stream()
                .anyMatch(p -> "p1".equals(p.get("Id").getAsString())
                        && p.has("Phone") && "0400 123 456".equals(p.get("Phone").getAsString()))));
    }
}
