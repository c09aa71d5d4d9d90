/*
 * Signs in as parent p1, opens Settings from the parent menu, taps "My details", waits for the
 * seeded email to load, replaces the phone and saves with the toolbar's right button. The check
 * looks for p1 in the backend's "parents" records with the new Phone value.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

/** A parent sees own details, edits the phone and sends it; the backend holds the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ParentDetailsTest extends BackendTest {

    @Test
    public void editedPhoneIsSaved() {
        signedIn("p1", "tkn-parent", "parent");
        Activity settings = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.settings)));
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        // The settings rows may fill in later, so the tap is retried through await until a
        // matching row exists to tap.
        assertTrue(await(() -> Taps.row(list, settings.getString(R.string.my_details))));
        Activity details = AppScreens.start(Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals(ParentDetailsActivity.class, details.getClass());
        EditText email = details.findViewById(R.id.parent_details_edt_email);
        // The seeded email appearing marks the form as filled from the backend before the phone
        // field is edited.
        assertTrue(await(() -> "parent@example.com".equals(email.getText().toString())));

        ((EditText) details.findViewById(R.id.parent_details_edt_phone)).setText("0400 123 456");
        details.findViewById(R.id.toolbar_btn_right).performClick();

        // has("Phone") comes first because Gson's get returns null for a missing member, and
        // calling getAsString on that would throw instead of simply not matching.
        assertTrue(await(() -> backend.records("parents").stream()
                .anyMatch(p -> "p1".equals(p.get("Id").getAsString())
                        && p.has("Phone") && "0400 123 456".equals(p.get("Phone").getAsString()))));
    }
}
