package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A staff member turns attendance mode on from the settings list and the kiosk opens, also at the next
 * start; on the kiosk a staff PIN checks staff in at the centre, and (back button) leaves attendance mode
 * (AttendanceCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class KioskStaffPinTest extends BackendTest {

    private Activity kiosk;
    private SharedPreferences prefs;

    /** The signed-in staff member, from the launcher: side menu, Settings, "Turn on attendance mode". */
    @Before
    public void open() {
        kiosk = openKiosk();
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void kioskOpensAgainAtNextStart() {
        assertEquals("s1", prefs.getString("pref_attendance_mode_user_id", ""));
        assertEquals(AttendanceModeActivity.class,
                AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000).getClass());
    }

    private static void enterPin(String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_pin_edt)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void staffPinLeavesKiosk() {
        kiosk.findViewById(ViewIds.toolbar_btn_left).performClick();
        enterPin("2222");

        Intent next = AppScreens.awaitNextStarted(kiosk);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.getBoolean("pref_is_attendance_mode_enabled", true));
        assertEquals("", prefs.getString("pref_attendance_mode_user_id", "s1"));
        assertTrue(kiosk.isFinishing());
    }

    /** Only staff and admins leave the kiosk: a parent's PIN keeps it open. */
    @Test
    public void parentPinStaysInKiosk() {
        kiosk.findViewById(ViewIds.toolbar_btn_left).performClick();
        enterPin("1111");

        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing())); // the PIN lookup was answered
        assertNull(Shadows.shadowOf(kiosk).getNextStartedActivity());
        assertTrue(prefs.getBoolean("pref_is_attendance_mode_enabled", false));
    }

    @Test
    public void staffPinChecksInAtCentre() {
        kiosk.findViewById(ViewIds.attendance_btn_staff).performClick();
        enterPin("2222");

        assertTrue(await(() -> kiosk.getString(R.string.now_on_duty).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("checked_in", backend.records("staff/checkinout").get(0).get("Result").getAsString());
    }
}
