/*
 * Tests the staff diary: adding an entry through its add screen, refusing an empty one, opening a
 * seeded entry, and marking a seeded task completed. Records are seeded with entry() and read back
 * with backend.records, and the diary's two pager pages (entries, tasks) are reached through
 * page(). The last test also checks the task tab's badge and the completed filter of the popup
 * menu.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.gingerbreadkindergarten.R;
import com.google.android.material.tabs.TabLayout;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The staff diary from the staff side menu: adding an entry, opening one, marking a task completed. */
@RunWith(RobolectricTestRunner.class)
public class StaffDiaryTest extends BackendTest {

    @Test
    public void addedEntryIsStoredAndShownInTheDiary() {
        signedIn("a1", "tkn-admin", "staff");
        // The diary is built through an ActivityController with the menu's Diary intent so the
        // test can later take it through stop and restart.
        ActivityController<StaffDiaryActivity> controller = Robolectric.buildActivity(StaffDiaryActivity.class, menuIntent("Diary")).setup();
        Activity diary = controller.get();
        await(() -> true);
        diary.findViewById(R.id.toolbar_btn_right).performClick();
        // The toolbar's right button starts the add screen, which is built from the recorded
        // intent.
        Activity add = AppScreens.start(Shadows.shadowOf(diary).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.staff_diary_add_edt_title)).setText("Team planning day");
        ((EditText) add.findViewById(R.id.staff_diary_add_edt_date)).setText("2030-01-15");
        add.findViewById(R.id.toolbar_btn_right).performClick();
        // The add screen finishes with RESULT_OK once saved. The backend's staff/diary records
        // then include one whose Title matches.
        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        assertTrue(backend.records("staff/diary").stream()
                .anyMatch(r -> r.has("Title") && "Team planning day".equals(r.get("Title").getAsString())));

        // Cycling through pause, stop, restart, start and resume makes the diary show again as
        // after returning from another screen. The new title must then appear in its views.
        controller.pause().stop().restart().start().resume();
        assertTrue(AppScreens.describe(diary), await(() -> AppScreens.describe(diary).contains("Team planning day")));
    }

    @Test
    public void entryWithoutTitleIsNotSent() {
        signedIn("a1", "tkn-admin", "staff");
        Activity diary = fromStaffMenu("Diary");
        diary.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(diary).getNextStartedActivity());
        // Nothing is typed, so the fill-all-fields toast must already be shown and staff/diary/add
        // has no record.
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("staff/diary/add").isEmpty());
    }

    @Test
    public void entryOpensAndAnOpenTaskIsMarkedCompleted() {
        signedIn("s1", "tkn-staff", "staff");
        // Three records are seeded: sd1 is a diary entry, sd2 and sd3 are tasks, and none is
        // completed.
        entry("sd1", "Parent night", true, "Hall, 6pm");
        entry("sd2", "Check first aid kit", false, "Room 2 cupboard");
        entry("sd3", "Order nappies", false, "");
        StaffDiaryActivity diary = (StaffDiaryActivity) fromStaffMenu("Diary");
        // Page 0 holds the diary entries and page 1 the tasks.
        RecyclerView events = page(diary, 0);
        assertTrue(await(() -> Taps.row(events, "Parent night")));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping Parent night shows a dialog whose message includes its description, "Hall, 6pm".
        // The positive button closes it.
        assertTrue(Shadows.shadowOf(shown).getMessage().toString().contains("Hall, 6pm"));
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((ViewPager) diary.findViewById(R.id.staffDiaryViewPager)).setCurrentItem(1);
        RecyclerView tasks = page(diary, 1);
        // On the task page the title view itself is clicked. The positive button of the dialog
        // that follows marks sd2, so its record reads TaskCompleted true while sd3 stays false.
        assertTrue(await(() -> tapTitle(tasks, "Check first aid kit")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> completed("sd2")));
        assertFalse(completed("sd3"));
        TextView badge = ((TabLayout) diary.findViewById(R.id.staffDiaryTabLayout)).getTabAt(1).getCustomView()
                .findViewById(R.id.diary_tab_tv_badge);
        // The badge is the custom view of tab 1 and must read 1 after the change.
        assertTrue(await(() -> "1".contentEquals(badge.getText())));

        diary.findViewById(R.id.toolbar_btn_filter).performClick();
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the Completed item. Afterwards the task
        // list must show sd2's title and not sd3's.
        Shadows.shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().findItem(R.id.task_filter_completed));
        assertTrue(AppScreens.texts(tasks), await(() -> AppScreens.texts(tasks).contains("Check first aid kit")
                && !AppScreens.texts(tasks).contains("Order nappies")));
    }

    /** A diary entry (diary true) or task as the add screen stores it. */
    private void entry(String id, String title, boolean diary, String description) {
        // The record carries Id, Title, Description, ExcursionDate, the diary flag that separates
        // entries from tasks, and TaskCompleted starting false. backend.put stores it under
        // staff/diary.
        JsonObject entry = new JsonObject();
        entry.addProperty("Id", id);
        entry.addProperty("Title", title);
        entry.addProperty("Description", description);
        entry.addProperty("ExcursionDate", "2030-02-01");
        entry.addProperty("diary", diary);
        entry.addProperty("TaskCompleted", false);
        backend.put("staff/diary", entry);
    }

    /**
     * True when the staff/diary record with this Id has TaskCompleted true. Every record read here
     * must carry both Id and TaskCompleted.
     */
    private boolean completed(String id) {
        return backend.records("staff/diary").stream()
                .anyMatch(r -> id.equals(r.get("Id").getAsString()) && r.get("TaskCompleted").getAsBoolean());
    }

    private static RecyclerView page(StaffDiaryActivity diary, int index) {
        // The adapter's fragments list fills in as the pager creates pages, so both the fragment
        // and its view are awaited. If the wait runs out, requireView throws.
        await(() -> diary.mAdapter.fragments.get(index) != null && diary.mAdapter.fragments.get(index).getView() != null);
        return diary.mAdapter.fragments.get(index).requireView().findViewById(R.id.staff_diary_rv);
    }

    /** Taps the title of the row showing the text. */
    private static boolean tapTitle(RecyclerView list, String text) {
        // Only laid-out children are searched. Each row is expected to hold
        // item_simple_row_tv_title. The result is performClick's, true when a listener ran, and
        // false when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.item_simple_row_tv_title);
            if (text.contentEquals(((TextView) title).getText())) {
                return title.performClick();
            }
        }
        return false;
    }
}
