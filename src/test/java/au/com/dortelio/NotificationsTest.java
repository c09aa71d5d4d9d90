package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.main.MainActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the notifications tab lists the user's notifications, and "mark all read" marks them at the backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends BackendTest {

    @Test
    public void listedNotificationsAreAllMarkedRead() {
        signedIn("p1", "tkn-parent", "parent");
        // As the splash opens the main screen, on the notifications tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_main_screen", 1);
        intent.putExtra("intent_open_from_push", false);
        intent.putExtra("intent_timeline_filter", "");
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(await(() -> AppScreens.describe(main).contains("Alex Director posted an announcement")));
        String shown = AppScreens.describe(main); // newest first
        assertTrue(shown, shown.indexOf("Permission needed") < shown.indexOf("Alex Director posted") && shown.indexOf("Alex Director posted") < shown.indexOf("Sam Educator posted"));

        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        tab.requireView().findViewById(ViewIds.toolbar_btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> backend.records("notifications").stream()
                .allMatch((JsonObject n) -> n.get("Read").getAsBoolean())));
    }
}
