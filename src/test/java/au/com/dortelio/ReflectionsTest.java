/*
 * Drives the staff reflections list opened from the staff menu. The first test waits for an
 * existing entry, then opens the add form through the page's own "+" (started for a result). It
 * fills in the title, text and team box, saves, and expects the backend to have stored
 * ReflectionType "Team". Feeding the form's result back to the list must then show the new entry.
 * The second test saves an empty form and expects the please_fill_all_fields toast with nothing
 * sent to staff/reflection/add.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Staff reflections, listed and added. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionsTest extends BackendTest {

    @Test
    public void addedTeamReflectionIsStoredWithItsTypeAndListed() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = fromStaffMenu("Reflections");
        // Waits for the list's first load; the describe text doubles as the failure message.
        assertTrue(AppScreens.describe(list), await(() -> AppScreens.describe(list).contains("Outdoor play")));
        addButton(list).performClick();
        // The form is started for a result, and its intent is kept to return that result to the
        // list at the end.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Activity add = AppScreens.start(opened.intent);
        ((EditText) add.findViewById(R.id.reflection_add_edt_title)).setText("Water play");
        ((EditText) add.findViewById(R.id.reflection_add_edt_reflection)).setText("Pouring taught volume.");
        ((android.widget.CheckBox) add.findViewById(R.id.reflection_add_cb_team)).setChecked(true);
        // The form's save button is the activity's toolbar_btn_right, unlike the list's "+", which
        // is looked up in the fragment's view.
        add.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        JsonObject stored = backend.records("staff/reflection").stream()
                .filter(r -> r.has("Title") && "Water play".equals(r.get("Title").getAsString())).findFirst().get();
        assertEquals("Team", stored.get("ReflectionType").getAsString());
        // Handing RESULT_OK back to the list is what brings the new entry into view.
        Shadows.shadowOf(list).receiveResult(opened.intent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        assertTrue(AppScreens.describe(list), await(() -> AppScreens.describe(list).contains("Water play")));
    }

    @Test
    public void emptyReflectionIsNotSent() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = fromStaffMenu("Reflections");
        addButton(list).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.toolbar_btn_right).performClick();
        // Called with a condition that is already true, before the toast is read.
        await(() -> true);
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("staff/reflection/add").isEmpty());
    }

    /** The "+" of the reflections page's own toolbar. */
    private static android.view.View addButton(Activity list) {
        // Looks only inside the first fragment's view, so the "+" found is the page's own button
        // and not another view with the same id in the activity.
        return ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.toolbar_btn_right);
    }
}
