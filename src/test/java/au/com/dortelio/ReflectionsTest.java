package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 48: staff reflections, listed and added. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionsTest extends BackendTest {

    @Test
    public void listShowsTheStaffsReflections() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = Robolectric.buildActivity(StaffReflectionsActivity.class).setup().get();
        assertTrue(AppScreens.describe(list), await(() -> AppScreens.describe(list).contains("Outdoor play")));
    }

    @Test
    public void addedReflectionIsStoredAndReturned() {
        signedIn("s1", "tkn-staff", "staff");
        Activity add = Robolectric.buildActivity(ReflectionActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.reflection_add_edt_title)).setText("Water play");
        ((EditText) add.findViewById(R.id.reflection_add_edt_reflection)).setText("Pouring taught volume.");
        add.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        assertTrue(backend.records("staff/reflection").stream()
                .map(r -> r.has("Title") ? r.get("Title").getAsString() : "")
                .anyMatch("Water play"::equals));
    }

    @Test
    public void emptyReflectionIsNotSent() {
        signedIn("s1", "tkn-staff", "staff");
        Activity add = Robolectric.buildActivity(ReflectionActivity.class).setup().get();
        add.findViewById(R.id.toolbar_btn_right).performClick();
        await(() -> true);
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("staff/reflection/add").isEmpty());
    }
}
