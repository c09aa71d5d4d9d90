package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.centercheckin.CentreCheckInActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** The responsible person on duty and the centre's UV alert, from staff/responsibleperson and centres/weather. */
@RunWith(RobolectricTestRunner.class)
public class ResponsiblePersonTest extends BackendTest {

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** The kiosk (opened from the launcher) shows them through AttendancePresenter.loadUserDetails and loadInfo. */
    @Test
    public void kioskShowsPersonOnDutyAndUv() {
        Activity kiosk = openKiosk();

        assertTrue(await(() -> text(kiosk, ViewIds.attendance_tv_responsible).contains("Alex Director")));
        assertTrue(await(() -> text(kiosk, ViewIds.attendance_tv_info).equals("UV Alert: 6 High")));
    }

    /** A parent's timeline (the main screen, as sign-in opens it) is headed by ResponsivePersonFragment. */
    @Test
    public void timelineShowsPersonOnDutyAndUv() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = ChildProfileMenu.main();

        assertTrue(await(() -> text(main, R.id.responsive_person_tv_name1).equals("Alex Director")));
        assertEquals("Responsible person", text(main, R.id.responsive_person_tv_position_title1));
        assertTrue(await(() -> text(main, R.id.responsive_person_tv_uv2).equals("UV Alert: 6 High")));
        assertEquals("", text(main, R.id.responsive_person_btn_rp_sign_in));
    }

    /**
     * Staff check in to the centre from the panel's sign-in button: ticking the agreement alone leaves sign-in off
     * (ClickDispatcher 9), signing after it turns it on; the signature goes up with staff/rp/signin and the panel shows them on duty.
     */
    @Test
    public void staffCheckInToTheCentreFromPanel() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity main = ChildProfileMenu.main();
        assertTrue(await(() -> text(main, R.id.responsive_person_tv_name1).equals("Alex Director")));
        main.findViewById(R.id.responsive_person_btn_rp_sign_in).performClick();

        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        Activity checkIn = AppScreens.start(opened);
        assertEquals(CentreCheckInActivity.class, checkIn.getClass());
        View agreement = checkIn.findViewById(R.id.centre_check_in_cb_agreement);
        agreement.performClick();
        assertFalse(checkIn.findViewById(R.id.centre_check_in_btn_rp_sign_in).isEnabled());
        // Ticked first, then signed.
        Taps.sign(((SignatureView) checkIn.findViewById(R.id.centre_check_in_sv)).getSignaturePad());
        assertTrue(checkIn.findViewById(R.id.centre_check_in_btn_rp_sign_in).isEnabled());
        checkIn.findViewById(R.id.centre_check_in_btn_rp_sign_in).performClick();
        runStartedService(checkIn);
        assertTrue(await(checkIn::isFinishing));
        List<JsonObject> onDuty = backend.records("staff/responsibleperson");
        assertTrue(onDuty.get(onDuty.size() - 1).get("Signature").getAsString().startsWith(backend.url()));

        Shadows.shadowOf(main).receiveResult(opened, Shadows.shadowOf(checkIn).getResultCode(), null);
        assertTrue(await(() -> text(main, R.id.responsive_person_tv_name1).equals("Sam Educator")));
    }
}
