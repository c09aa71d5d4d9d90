package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.evacuation.EvacuationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 51: an evacuation drill is not submitted until it is signed. */
@RunWith(RobolectricTestRunner.class)
public class EvacuationTest extends BackendTest {

    @Test
    public void unsignedDrillIsNotSubmitted() {
        signedIn("s1", "tkn-staff", "staff");
        Activity drill = Robolectric.buildActivity(EvacuationActivity.class).setup().get();
        drill.findViewById(R.id.evacuation_btn_submit).performClick();
        assertEquals(drill.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(drill).getNextStartedService());
    }
}
