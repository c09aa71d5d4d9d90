package au.com.dortelio;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test base: the backend stand-in for each test, a stored session, and waiting for answers. */
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        System.setProperty("app.base.url", backend.url());
        // A fresh app process: an upload cancelled in an earlier test (a static flag) is not carried over.
        FileUploadService.cancelled = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores a signed-in session as sign-in does (user id, token, centre c1, user type). */
    protected static void signedIn(String userId, String token, String userType) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("pref_user_id", userId).putString("pref_user_tkn", token)
                .putString("pref_centre_id", "c1").putString("pref_user_type", userType).commit();
    }

    /** Staff s1 turned kiosk mode on (the prefs its settings row stores): the launcher opens the kiosk. */
    protected static Activity openKiosk() {
        signedIn("s1", "tkn-staff", "staff");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("pref_is_attendance_mode_enabled", true).putString("pref_attendance_mode_user_id", "s1").commit();
        Activity kiosk = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        if (!(kiosk instanceof AttendanceModeActivity)) {
            throw new AssertionError("the launcher opened " + kiosk.getClass().getName());
        }
        return kiosk;
    }

    /** Runs the service the activity started (an upload) as the system would: created, then sent its Intent. */
    @SuppressWarnings("unchecked")
    protected static void runStartedService(Activity activity) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(activity).getNextStartedService();
        if (intent == null) {
            throw new AssertionError("the screen started no service");
        }
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper (request answers are posted to it) until the condition holds; false after 10 s. */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
