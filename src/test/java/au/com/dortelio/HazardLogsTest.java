package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 52: staff add a hazard log from the hazard log list, and the list shows it on return. */
@RunWith(RobolectricTestRunner.class)
public class HazardLogsTest extends BackendTest {

    @Test
    public void addedLogIsListed() {
        signedIn("s1", "tkn-staff", "staff");
        ActivityController<ElteRexActivity> controller = Robolectric.buildActivity(ElteRexActivity.class).setup();
        Activity list = controller.get();
        assertTrue(await(() -> AppScreens.describe(list).contains("Loose paver near the sandpit (Open)")));

        list.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.hazard_add_edt_title)).setText("Broken gate latch");
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(add::isFinishing));

        controller.pause().resume();
        assertTrue(await(() -> AppScreens.describe(list).contains("Broken gate latch (Open)")));
    }

    @Test
    public void logWithoutTitleIsNotSent() {
        signedIn("s1", "tkn-staff", "staff");
        Activity add = Robolectric.buildActivity(au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity.class).setup().get();
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("hazardlogs/add").isEmpty());
    }
}
