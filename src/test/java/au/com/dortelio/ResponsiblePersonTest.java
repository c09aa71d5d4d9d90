package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.main.MainActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: the responsible person on duty and the centre's UV alert, from staff/responsibleperson and centres/weather. */
@RunWith(RobolectricTestRunner.class)
public class ResponsiblePersonTest extends BackendTest {

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** The kiosk (SplashActivity's Intent) shows them through AttendancePresenter.loadUserDetails and loadInfo. */
    @Test
    public void kioskShowsPersonOnDutyAndUv() {
        signedIn("s1", "tkn-staff", "staff");
        Context context = RuntimeEnvironment.getApplication();
        Activity kiosk = Robolectric.buildActivity(AttendanceModeActivity.class,
                new Intent(context, AttendanceModeActivity.class)).setup().get();

        assertTrue(await(() -> text(kiosk, ViewIds.attendance_tv_responsible).contains("Alex Director")));
        assertTrue(await(() -> text(kiosk, ViewIds.attendance_tv_info).equals("UV Alert: 6 High")));
    }

    /** A parent's timeline (the main screen, as sign-in opens it) is headed by ResponsivePersonFragment. */
    @Test
    public void timelineShowsPersonOnDutyAndUv() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();

        assertTrue(await(() -> text(main, R.id.responsive_person_tv_name1).equals("Alex Director")));
        assertEquals("Responsible person", text(main, R.id.responsive_person_tv_position_title1));
        assertTrue(await(() -> text(main, R.id.responsive_person_tv_uv2).equals("UV Alert: 6 High")));
    }
}
