package au.com.dortelio;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.main.MainActivity;

import ids.ViewIds;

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
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The server can't be reached from here on. */
    protected static void serverGone() {
        Backend gone = Backend.start(0);
        gone.stop();
        System.setProperty("app.base.url", gone.url());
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
        Activity settings = SettingsTest.staffSettings(AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000));
        if (!Taps.row(settings.findViewById(ViewIds.settings_ll_actions), settings.getString(R.string.attendance_mode_on))) {
            throw new AssertionError("the settings list offers no attendance mode");
        }
        Activity kiosk = AppScreens.start(Shadows.shadowOf(settings).getNextStartedActivity());
        if (!(kiosk instanceof AttendanceModeActivity)) {
            throw new AssertionError("attendance mode opened " + kiosk.getClass().getName());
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

    /** From the signed-in staff member's main screen, taps the side menu's entry and shows the screen it starts. */
    protected static Activity fromStaffMenu(String label) {
        return AppScreens.start(menuIntent(label));
    }

    /** The Intent that the side menu's entry starts from the signed-in staff member's main screen. */
    protected static Intent menuIntent(String label) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        RecyclerView menu = main.findViewById(ViewIds.menu_recycler_view);
        boolean tapped = await(() -> {
            if (Taps.row(menu, "   " + label)) {
                return true;
            }
            menu.scrollBy(0, 300);
            return false;
        });
        if (!tapped) {
            throw new AssertionError("no menu entry " + label + "\n" + AppScreens.describe(main));
        }
        return Shadows.shadowOf(main).getNextStartedActivity();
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
