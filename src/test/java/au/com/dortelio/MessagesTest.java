/*
 * Exercises the staff message board against the test backend. board opens it from the staff menu
 * and waits for the seeded swap message; message finds a row by its texts so a test can use that
 * row's own comment and delete buttons. Requests are read back from backend records keyed by
 * endpoint: staff/messageboard/add for posts, staff/messageboard/list for list queries, and
 * staff/messageboard for the stored messages. unread opens the filter popup, picks the unread
 * entry, then waits until the latest list request carries the unreadmsg filter.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** The staff message board lists messages; "+" posts one, a message is commented and deleted, the filter asks for unread ones. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    /**
     * Text of the seeded message, used to find its row on the board.
     */
    private static final String SWAP = "Can anyone swap Friday's late shift?";

    /** The board from the staff menu's "Message board" entry. */
    private static Activity board() {
        Activity list = fromStaffMenu("Message board");
        assertEquals(MessageListActivity.class, list.getClass());
        assertTrue(await(() -> AppScreens.describe(list).contains(SWAP)));
        // The row header joins the author's name and the message's subject with a dash.
        assertTrue(AppScreens.describe(list).contains("Sam Educator - Roster swap"));
        return list;
    }

    /** The message view (MessageView) that shows the text. */
    private static View message(Activity list, String text) {
        // Rows are searched afresh on every call because the board can rebuild them. The method
        // returns null when no row holds the text, which the delete test uses to see the row gone.
        ViewGroup rows = list.findViewById(R.id.message_list_ll_messages);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppScreens.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void postedMessageIsStored() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = board();

        list.findViewById(R.id.toolbar_btn_right).performClick();
        // The add screen is started for a result; opened.intent is kept so that result can be
        // delivered back to the board later.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Activity add = AppScreens.start(opened.intent);
        ((EditText) add.findViewById(R.id.add_message_edt_message)).setText("Fire drill on Tuesday");
        add.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        // The add request wraps the message under a "message" object.
        JsonObject sent = backend.records("staff/messageboard/add").get(0).getAsJsonObject("message");
        assertEquals("Fire drill on Tuesday", sent.get("Post").getAsString());
        assertEquals("s1", sent.get("UserId").getAsString());
        // Back on the board, the new message shows without a reload.
        Shadows.shadowOf(list).receiveResult(opened.intent, Shadows.shadowOf(add).getResultCode(), null);
        assertTrue(await(() -> AppScreens.describe(list).contains("Fire drill on Tuesday")));
    }

    @Test
    public void messageIsCommentedThenDeleted() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = board();
        View message = message(list, SWAP);
        // An empty comment is not sent.
        message.findViewById(R.id.add_comment_btn_send).performClick();
        ((EditText) message.findViewById(R.id.add_comment_edt_message)).setText("I can take it");
        message.findViewById(R.id.add_comment_btn_send).performClick();
        // The comment is kept in the message's (mb1) Comments.
        assertTrue(await(() -> backend.records("staff/messageboard").get(0).has("Comments")));
        // The comment is stored in the Comments array of the first stored message, mb1.
        JsonObject comment = backend.records("staff/messageboard").get(0).getAsJsonArray("Comments").get(0).getAsJsonObject();
        assertEquals("I can take it", comment.get("Comment").getAsString());
        // The board shows it under its message with its author; a tap on it sends it again.
        assertTrue(await(() -> AppScreens.texts(message(list, SWAP)).contains("Sam Educator: I can take it")));
        assertTrue(Taps.row(message(list, SWAP).findViewById(R.id.message_view_ll_comments), "Sam Educator: I can take it"));
        // Two rows in the comments area: the first comment and the one sent again by the tap.
        assertTrue(await(() -> ((ViewGroup) message(list, SWAP).findViewById(R.id.message_view_ll_comments)).getChildCount() == 2));

        message(list, SWAP).findViewById(R.id.message_view_btn_delete).performClick();
        // Deleting asks for confirmation; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions must hold: the backend no longer stores the message, and its row has
        // left the board.
        assertTrue(await(() -> backend.records("staff/messageboard").isEmpty() && message(list, SWAP) == null));
    }

    /** The unread filter shows the messages the board has not shown the user yet. */
    @Test
    public void unreadFilterAsksForUnreadMessages() {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = board();
        // mb2 is added after the board has loaded, so the board has not shown it yet.
        JsonObject later = new JsonObject();
        later.addProperty("Id", "mb2");
        later.addProperty("Post", "Staff meeting moved to Thursday");
        later.addProperty("Username", "Alex Director");
        backend.put("staff/messageboard", later);
        unread(list);
        assertTrue(await(() -> AppScreens.describe(list).contains("Staff meeting moved to Thursday") && !AppScreens.describe(list).contains(SWAP)));
        // By the second unread query mb2 has been shown, so it no longer appears.
        unread(list);
        assertTrue(await(() -> !AppScreens.describe(list).contains("Staff meeting moved to Thursday")));
    }

    private void unread(Activity list) {
        list.findViewById(R.id.toolbar_btn_filter).performClick();
        // ShadowPopupMenu tracks the framework's android.widget.PopupMenu that the filter button
        // showed.
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(filter);
        assertEquals(list.getString(R.string.unread_messages), filter.getMenu().findItem(R.id.item_unread_message).getTitle().toString());
        // The popup's listener is called directly with the unread item, as a tap on that item
        // would.
        Shadows.shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().findItem(R.id.item_unread_message));

        assertTrue(await(() -> {
            // Only the last list request is checked, so earlier loads of the board cannot satisfy
            // the wait.
            List<JsonObject> asked = backend.records("staff/messageboard/list");
            return "unreadmsg".equals(asked.get(asked.size() - 1).getAsJsonObject("message").get("Filter").getAsString());
        }));
    }
}
