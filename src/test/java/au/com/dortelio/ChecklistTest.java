/*
 * Signs in as an admin with the staff user type, opens the checklist screen from the staff menu
 * and checks which seeded checklists appear and in what order. The list first starts with one
 * title; choosing the due-time entry in the toolbar's filter popup must bring the other title to
 * the top.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

/** The admin opens today's checklists (the staff menu's Checklists row) and sorts them by due time, latest first. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest extends BackendTest {

    /**
     * Reads the title of the list's first laid-out child view, which is the top visible row rather
     * than adapter position 0; it throws if the list has no children yet.
     */
    private static String firstRow(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.item_checklist_tv_title)).getText().toString();
    }

    @Test
    public void listsTodaysChecklistsAndSortsByDueTime() {
        signedIn("a1", "tkn-admin", "staff");
        Activity checklists = fromStaffMenu("Checklists");
        assertTrue(AppScreens.describe(checklists), await(() -> AppScreens.describe(checklists).contains("Open the centre")
                && AppScreens.describe(checklists).contains("Close the centre")));
        assertFalse(AppScreens.describe(checklists).contains("Fire drill")); // due tomorrow
        RecyclerView list = checklists.findViewById(R.id.checklist_rv);
        assertEquals("Open the centre", firstRow(list));

        checklists.findViewById(R.id.toolbar_btn_filter).performClick();
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        // The filter entry is chosen by calling the popup's click listener through its Robolectric
        // shadow with the menu item, instead of tapping a menu view.
        Shadows.shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().findItem(R.id.checklist_type_filter_due_time));
        // Awaited, because the reordered rows may be laid out only after the click returns.
        assertTrue(await(() -> "Close the centre".equals(firstRow(list))));
    }
}
