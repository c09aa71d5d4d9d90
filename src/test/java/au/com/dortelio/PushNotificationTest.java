/*
 * Drives the staff push-notification screen under Robolectric and then checks what the test
 * backend recorded. The first test signs in as staff and opens the screen from the staff menu. It
 * picks the first group from the popup, types a message, confirms, and expects one push record
 * plus a per-user notification for p1. The second test leaves the group unset and expects a notice
 * whose OK reopens the group menu, with nothing recorded. The shared open helper asserts the menu
 * entry lands on PushNotificationActivity, so both tests fail at navigation rather than on a
 * missing view.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;

import au.com.dortelio.ui.pushnoti.PushNotificationActivity;

import com.google.gson.JsonObject;

import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** Staff send a push notification to a chosen group. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends BackendTest {

    /** The staff menu's "Push notification" entry. */
    private static Activity open() {
        Activity push = fromStaffMenu("Push notification");
        assertEquals(PushNotificationActivity.class, push.getClass());
        return push;
    }

    @Test
    public void sendsTheMessageToTheChosenGroup() {
        signedIn("a1", "tkn-admin", "staff");
        Activity push = open();
        // Tapping the "for" row shows a PopupMenu, and ShadowPopupMenu keeps the latest one so the
        // test can reach it.
        push.findViewById(R.id.push_rl_for).performClick();
        PopupMenu groups = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(groups);
        // Calls the popup's listener directly with item 0, as a tap would; that item's title is
        // compared with the stored Type below.
        Shadows.shadowOf(groups).getOnMenuItemClickListener().onMenuItemClick(groups.getMenu().getItem(0));
        ((EditText) push.findViewById(R.id.push_edt_msg)).setText("Centre closes early today");
        // The toolbar's right button does not send straight away; it raises a confirm dialog,
        // answered by its positive button next.
        push.findViewById(ViewIds.toolbar_btn_right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The send completes after the click returns, so the test waits for the screen to close
        // before reading the records.
        assertTrue(await(push::isFinishing));
        List<JsonObject> sent = backend.records("notifications/push");
        assertEquals(1, sent.size());
        // The record may hold the fields inside a "notification" object or at top level, and both
        // shapes are read the same way.
        JsonObject notification = sent.get(0).has("notification") ? sent.get(0).getAsJsonObject("notification") : sent.get(0);
        assertEquals("Centre closes early today", notification.get("Message").getAsString());
        // Type holds the chosen group's menu title, so picking item 0 must store item 0's title.
        assertEquals(groups.getMenu().getItem(0).getTitle().toString(), notification.get("Type").getAsString());
        // The parents (group "Parents") each get it as a notification.
        assertTrue(backend.records("notifications").stream().anyMatch(n -> n.has("UserId") && "p1".equals(n.get("UserId").getAsString())
                && "Centre closes early today".equals(n.get("Message").getAsString())));
    }

    @Test
    public void withoutAGroupNothingIsSent() {
        signedIn("a1", "tkn-admin", "staff");
        Activity push = open();
        ((EditText) push.findViewById(R.id.push_edt_msg)).setText("Centre closes early today");
        push.findViewById(ViewIds.toolbar_btn_right).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // With no group chosen, the right button shows the msg_push_notification_for notice
        // instead of the confirm dialog.
        assertEquals(push.getString(R.string.msg_push_notification_for),
                Shadows.shadowOf(notice).getMessage().toString());
        // OK opens the group menu (DialogClickHandler case 5) instead of sending.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The popup can appear after the click returns, hence the await before checking that
        // nothing was sent.
        assertTrue(await(() -> ShadowPopupMenu.getLatestPopupMenu() != null));
        assertTrue(backend.records("notifications/push").isEmpty());
    }
}
