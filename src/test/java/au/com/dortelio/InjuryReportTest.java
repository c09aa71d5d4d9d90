package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 23: staff create an injury report for a child, signed by the staff member. */
@RunWith(RobolectricTestRunner.class)
public class InjuryReportTest extends BackendTest {

    /** As the child profile's "injury report" menu item starts it. */
    private static Activity openReport() {
        signedIn("s1", "tkn-staff", "staff");
        UserEntity child = new UserEntity();
        child.setId("ch1");
        child.setName("Ava Example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InjuryReportActivity.class);
        intent.putExtra("intent_injury_child", child);
        return Robolectric.buildActivity(InjuryReportActivity.class, intent).setup().get();
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void sign(SignatureView view) {
        View pad = view.getSignaturePad();
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 80, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 80, 20, 0));
    }

    @Test
    public void signedReportReachesTheBackend() throws Exception {
        Activity report = openReport();
        ((EditText) report.findViewById(R.id.injury_report_edt_incident_loc)).setText("Sandpit");
        sign(report.findViewById(R.id.injury_report_staff_sign));
        report.findViewById(R.id.toolbar_btn_filter).performClick();
        runStartedService(report);
        runStartedService(report);

        assertTrue(await(() -> backend.records("tasks/injuryreport").size() == 1));
        JsonObject saved = backend.records("tasks/injuryreport").get(0);
        assertEquals("ch1", saved.get("ChildId").getAsString());
        assertTrue(await(report::isFinishing));
    }

    @Test
    public void anUnsignedReportIsNotSent() {
        Activity report = openReport();
        report.findViewById(R.id.toolbar_btn_filter).performClick();
        assertEquals(report.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("tasks/injuryreport/add").isEmpty());
    }
}
