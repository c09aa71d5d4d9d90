/*
 * Drives RosterActivity from the staff menu. Some tests store extra day rosters under staff/roster
 * before signing in. The room filter must show the Wombats shifts and hide Possums. A seeded shift
 * must appear under its own day's tab, and the next-week arrow must show a seeded "Middle" shift.
 * The leave filter opens a dialog listing each person on leave with the type and weekday. pick
 * drives the filter popup, and pageShows selects a tab by title and searches that page's text.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Staff open the weekly roster from the side menu and see the shifts of the week; the filter shows one room or the staff on leave. */
@RunWith(RobolectricTestRunner.class)
public class RosterTest extends BackendTest {

    @Test
    public void roomFilterShowsThatRoomsShifts() {
        signedIn("s1", "tkn-staff", "staff");
        RosterActivity roster = (RosterActivity) fromStaffMenu("Roster");
        assertTrue(AppScreens.describe(roster), await(() -> AppScreens.describe(roster).contains("Sam Educator")));
        // pick waits for the popup itself, so no separate wait is needed here.
        pick(roster, "Wombats");
        assertTrue(AppScreens.describe(roster), await(() -> AppScreens.describe(roster).contains("Wombats")
                && AppScreens.describe(roster).contains("Alex Director")));
        // Checked once, after the await above has already seen the Wombats shifts.
        assertFalse(AppScreens.describe(roster), AppScreens.describe(roster).contains("Possums"));
    }

    /** The roster opens on today's page; a shift three days on in this week shows under its own day. */
    @Test
    public void weekArrowsShowThatWeeksShifts() {
        LocalDate today = LocalDate.now();
        // Monday of this week plus (weekday + 2) % 7 days. On a Wednesday (3) that is Monday + 5,
        // the Saturday three days on. On a Friday (5) it is 7 % 7 = 0, that Monday, so the day
        // always falls in this week.
        LocalDate day = today.minusDays(today.getDayOfWeek().getValue() - 1).plusDays((today.getDayOfWeek().getValue() + 2) % 7);
        JsonObject shift = new JsonObject();
        shift.addProperty("Username", "Lee Casual");
        shift.addProperty("StaffId", "s7");
        shift.addProperty("RoomName", "Possums");
        JsonArray shifts = new JsonArray();
        shifts.add(shift);
        JsonObject dayRoster = new JsonObject();
        dayRoster.addProperty("ReportDate", day.toString());
        dayRoster.add("Shifts", shifts);
        // Stored before sign-in and before the roster is opened.
        backend.put("staff/roster", dayRoster);
        signedIn("s1", "tkn-staff", "staff");
        RosterActivity roster = (RosterActivity) fromStaffMenu("Roster");
        assertTrue(AppScreens.describe(roster), await(() -> AppScreens.describe(roster).contains("Sam Educator")));
        ViewPager pager = roster.findViewById(R.id.roster_viewpager);
        // The roster opens on today's page, whose tab is titled "Today".
        assertEquals("Today", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        // Other day tabs are titled with the weekday abbreviation and dd/MM, formatted in the US
        // locale.
        String title = day.format(DateTimeFormatter.ofPattern("EEE dd/MM", Locale.US));
        assertTrue(await(() -> pageShows(roster, title, "Lee Casual")));
        // "Middle" must not show before moving on to next week.
        assertFalse(AppScreens.describe(roster).contains("Middle"));
        roster.findViewById(R.id.roster_imv_right).performClick(); // next week: seed ro3's shift
        assertTrue(AppScreens.describe(roster), await(() -> pageShows(roster, "Next week", "Middle")));
    }

    /** The leave dialog's rows name the staff on leave this week, each beside the week day of the leave. */
    @Test
    public void leaveFilterListsTheStaffOnLeave() {
        // Subtracts (weekday - 1) days; on a Thursday (4) that is three days back, to Monday.
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        // Monday plus one day is Tuesday, and plus four is Friday, the weekdays expected in the
        // dialog rows.
        putLeave(monday.plusDays(1), "Kim Relief", "Sick leave");
        putLeave(monday.plusDays(4), "Jo Casual", "Annual leave");
        signedIn("s1", "tkn-staff", "staff");
        RosterActivity roster = (RosterActivity) fromStaffMenu("Roster");
        assertTrue(await(() -> AppScreens.describe(roster).contains("Sam Educator")));
        pick(roster, roster.getString(R.string.leave_staffs));
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.view.View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView rows = dialog.findViewById(R.id.dialog_roster_leave_recycler_view);
        // Each expected row lists the name, leave type and weekday on separate indented lines.
        assertTrue(AppScreens.texts(rows), await(() -> AppScreens.texts(rows).contains("Kim Relief\n  Sick leave\n  Tuesday\n")
                && AppScreens.texts(rows).contains("Jo Casual\n  Annual leave\n  Friday\n")));
    }

    /** Stores a day's roster with one staff member on leave. */
    private void putLeave(LocalDate day, String name, String type) {
        JsonObject leave = new JsonObject();
        // StaffId is given the person's name, the same value as Staff.
        leave.addProperty("StaffId", name);
        leave.addProperty("Staff", name);
        leave.addProperty("LeaveType", type);
        JsonArray leaves = new JsonArray();
        leaves.add(leave);
        JsonObject dayRoster = new JsonObject();
        dayRoster.addProperty("ReportDate", day.toString());
        dayRoster.add("LeaveStaffs", leaves);
        backend.put("staff/roster", dayRoster);
    }

    /** Taps the day's tab with that title: whether its page shows the text. */
    private static boolean pageShows(RosterActivity roster, String title, String text) {
        TabLayout tabs = roster.findViewById(R.id.roster_tab);
        ViewPager pager = roster.findViewById(R.id.roster_viewpager);
        // Looks for a tab whose text equals the title; tab text is a CharSequence, hence
        // contentEquals.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // instantiateItem yields the page fragment at position i. Its view can still be
                // null, and returning false then lets await try again.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                return page.getView() != null && AppScreens.texts(page.getView()).contains(text);
            }
        }
        // No tab has that title yet, so the caller's await keeps trying.
        return false;
    }

    /** Opens the filter popup (the toolbar's right button) and taps the entry with that name. */
    private static void pick(RosterActivity roster, String name) {
        // The activity builds popupWindow after it starts, so the test waits for it before
        // tapping.
        assertTrue(await(() -> roster.popupWindow != null));
        roster.findViewById(R.id.toolbar_btn_right).performClick();
        ListView list = roster.popupWindow.getListView();
        // Entries are matched by their SettingEntity name, and the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((SettingEntity) list.getAdapter().getItem(i)).getName())) {
                roster.popupWindow.performItemClick(i);
                return;
            }
        }
        // Fails with the missing entry's name when no filter matches.
        throw new AssertionError("no filter entry " + name);
    }
}
