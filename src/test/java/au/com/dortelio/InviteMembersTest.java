/*
 * Checks that a signed-in parent can invite family members. The invite helper opens settings from
 * the parent menu, taps the invite row, fills in the form and sends it, then returns the form's
 * activity. The test waits for that activity to close before it reads what the backend stored. It
 * runs two invitations, checking the request body of the first and the stored rows of both.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

/** A parent invites a family member; the backend receives the invitation and the form closes. */
@RunWith(RobolectricTestRunner.class)
public class InviteMembersTest extends BackendTest {

    @Test
    public void invitationIsSent() {
        // The signed-in id "p1" is the value the assertions below expect in both the request and
        // the stored rows.
        signedIn("p1", "tkn-parent", "parent");
        Activity invite = invite("Gran", "gran@example.com");
        // The form closes after it sends, so waiting for that closing comes before any record is
        // read.
        assertTrue(await(invite::isFinishing));
        JsonObject sent = backend.records("parents/family/invite").get(0).getAsJsonObject("family");
        assertEquals("gran@example.com", sent.get("Email").getAsString());
        assertEquals("p1", sent.get("Id").getAsString());
        // A second invitation by the same parent is stored beside the first.
        invite("Pop", "pop@example.com");
        // The second call returns without waiting for the form to close, so the test waits here
        // until the second stored row appears; index 1 is that row.
        assertTrue(await(() -> backend.records("parents/family").size() == 2));
        assertEquals("p1", backend.records("parents/family").get(1).get("ParentId").getAsString());
    }

    /** Opens the invite form from the parent menu's settings and sends it with the name and email. */
    private static Activity invite(String firstName, String email) {
        Activity settings = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.settings)));
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        // The settings list may still be empty, so the tap is retried inside await until the row
        // exists.
        assertTrue(await(() -> Taps.row(list, settings.getString(R.string.invite_family_members))));
        // The tap starts the invite screen through the settings activity, so its next started
        // intent is the form.
        Activity invite = AppScreens.start(Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals(InviteMembersActivity.class, invite.getClass());
        ((EditText) invite.findViewById(R.id.invite_members_edt_first_name)).setText(firstName);
        ((EditText) invite.findViewById(R.id.invite_members_edt_surname)).setText("Example");
        ((EditText) invite.findViewById(R.id.invite_members_edt_email)).setText(email);
        // The toolbar's right button sends the form; the surname is always "Example".
        invite.findViewById(R.id.toolbar_btn_right).performClick();
        return invite;
    }
}
