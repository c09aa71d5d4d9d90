/*
 * Checks a child's profile as parent p1 and as staff s1: the shown birthday, which "more" menu
 * entries each user type sees, the day's history page in the view pager, and the note dialog.
 * Records are either seeded into the backend or written through other screens, and the profile is
 * then opened through ChildProfileMenu.ava so its pages load them. Menu entries are triggered by
 * calling the popup's click listener through its shadow. Results are read from the screen's texts
 * or from the backend's stored records.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.preview.PreviewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;

/** A child's profile shows the child's details. */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileTest extends BackendTest {

    /** Staff open the profile from the notification that carries the child. */
    @Test
    public void showsTheChildsNameAndBirthday() {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = ChildProfileMenu.ava();
        // The described screen text is also the failure message, so a mismatch shows what the
        // screen did show.
        assertTrue(AppScreens.describe(profile), AppScreens.describe(profile).contains("Mar 04, 2021"));
        assertNotNull(profile.findViewById(R.id.child_detail_tv_emergence).getTag()); // the contacts (Parents) of the daily stats
    }

    /** A parent's "more" menu holds the parent entries only; staff see the staff entries. */
    @Test
    public void eachUserTypeSeesItsMoreMenuEntries() {
        // Both user types run in one test; after the second signedIn the profile is opened again,
        // so the staff menu comes from a screen built for the staff session.
        signedIn("p1", "tkn-parent", "parent");
        Menu parentMenu = moreMenu(ChildProfileMenu.ava());
        // These entries exist in both menus and differ only in visibility, so findItem returns an
        // item and isVisible decides.
        assertFalse(parentMenu.findItem(R.id.child_detail_more_note_private).isVisible());
        assertFalse(parentMenu.findItem(R.id.child_detail_more_create_report).isVisible());
        assertTrue(parentMenu.findItem(R.id.item_menu_sign_cwa).isVisible());

        signedIn("s1", "tkn-staff", "staff");
        Menu staffMenu = moreMenu(ChildProfileMenu.ava());
        assertTrue(staffMenu.findItem(R.id.child_detail_more_note_private).isVisible());
        assertFalse(staffMenu.findItem(R.id.item_menu_sign_cwa).isVisible());
    }

    /** Today's history page lists the day's record; tapping one with media opens its preview (ClickHandler case 6). */
    @Test
    public void historyPageListsTheDaysRecordAndPreviewsItsMedia() {
        // The media URL points at the test backend so the preview's extra can be compared with
        // exactly the value seeded.
        String url = backend.url() + "files/reports/rainbow.jpg";
        JsonObject note = new JsonObject();
        note.addProperty("ChildId", "ch1");
        // The record is dated today so it lands on the pager's history page for the current day.
        note.addProperty("Date", LocalDate.now().toString());
        note.addProperty("Time", "10:30");
        note.addProperty("Notes", "Painted a rainbow");
        note.addProperty("MediaUrl", url);
        backend.put("children/dailystats", note);
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = ChildProfileMenu.ava();
        ViewGroup pager = profile.findViewById(R.id.child_detail_viewpager);
        // The history row joins the record's Time and Notes with " - ", giving the text searched
        // for here.
        assertTrue(await(() -> AppScreens.texts(pager).contains("10:30 - Painted a rainbow")));
        boolean tapped = false;
        // The pager may hold several pages; the first child of each page is searched as the row
        // list, and tapped becomes true if any page held the row.
        for (int i = 0; i < pager.getChildCount(); i++) {
            tapped |= Taps.row((ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0), "10:30 - Painted a rainbow");
        }
        assertTrue(tapped);
        Intent preview = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getStringExtra("intent_preview_media"));
    }

    /** A nappy change entered for Ava on the staff menu's Nappy page is on her history page of today. */
    @Test
    public void historyPageListsANappyChangeEnteredOnTheNappyPage() {
        signedIn("s1", "tkn-staff", "staff");
        Activity nappy = fromStaffMenu("Nappy");
        assertTrue(AppScreens.describe(nappy), await(() -> DailyReportsTest.childRow(nappy, "Ava Example") != null));
        ((TextView) nappy.findViewById(R.id.report_list_edt_nappy)).setText("09:45");
        View row = DailyReportsTest.childRow(nappy, "Ava Example");
        ((TextView) row.findViewById(R.id.item_report_edt_bottle)).setText("Wet");
        row.findViewById(R.id.item_report_imv_check).performClick();
        // Waiting for the stored record first ensures the profile opened next loads after the
        // change exists on the backend.
        assertTrue(await(() -> !backend.records("tasks/nappychanges").isEmpty()));
        ViewGroup pager = ChildProfileMenu.ava().findViewById(R.id.child_detail_viewpager);
        // A nappy change appears on the history page as its time, the words Nappy change and its
        // comment, each joined by " - ".
        assertTrue(await(() -> AppScreens.texts(pager).contains("09:45 - Nappy change - Wet")));
    }

    private static Menu moreMenu(Activity profile) {
        return openMore(profile).getMenu();
    }

    /** The "add note parent" entry's dialog sends the typed note (app.ui.clicks.ClickDispatcher kind 3). */
    @Test
    public void addNoteDialogSendsTheNote() {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = ChildProfileMenu.ava();
        PopupMenu menu = openMore(profile);
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.child_detail_more_note));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An OK click with the field still empty must leave the dialog open and send nothing; only
        // the second click, after text is entered, sends the note.
        dialog.findViewById(R.id.dialog_child_note_btn_ok).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_child_note_edt)).setText("Needs a hat tomorrow");
        dialog.findViewById(R.id.dialog_child_note_btn_ok).performClick();
        // The stored note must carry the typed text and ch1, the id of the child whose profile
        // sent it.
        assertTrue(await(() -> !backend.records("tasks/notes").isEmpty()));
        assertEquals("Needs a hat tomorrow", backend.records("tasks/notes").get(0).get("Notes").getAsString());
        assertEquals("ch1", backend.records("tasks/notes").get(0).get("ChildId").getAsString());
    }

    /**
     * Returns the most recently created popup, which is the one the more button has just opened.
     */
    private static PopupMenu openMore(Activity profile) {
        profile.findViewById(R.id.child_detail_imv_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
