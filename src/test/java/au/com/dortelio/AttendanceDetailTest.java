package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.dortelio.gingerbreadkindergarten.R;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A child's attendance a week at a time, each day with its signatures; the arrows step the week. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceDetailTest extends BackendTest {

    /** The days listed, each with the number of signatures shown. */
    private static List<String> days(Activity screen) {
        List<String> days = new ArrayList<>();
        ViewGroup list = screen.findViewById(ViewIds.attendance_detail_ll_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View day = list.getChildAt(i);
            TextView date = day.findViewById(ViewIds.item_attendance_day_tv_date);
            ViewGroup signatures = day.findViewById(ViewIds.item_attendance_day_ll_signatures);
            days.add(date.getText() + " x" + signatures.getChildCount());
        }
        return days;
    }

    /** The week's request was answered: its loading dialog is gone. */
    private static boolean answered() {
        return await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A parent opens Ava's (ch1) profile from the side menu, then its "more" menu's attendance entry (MultiMenuClickListener, item_menu_attendance). */
    @Test
    public void stepsBackAndForwardByWeek() {
        signedIn("p1", "tkn-parent", "parent");
        Activity screen = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_attendance));
        String lastWeek = LocalDate.now().minusDays(7) + " x2";
        String twoWeeksAgo = LocalDate.now().minusDays(14) + " x2";
        View previous = screen.findViewById(ViewIds.attendance_detail_btn_prev);
        View next = screen.findViewById(ViewIds.attendance_detail_btn_next);

        assertTrue(answered());
        assertEquals(List.of(), days(screen)); // this week: nothing yet
        // Two quick taps: the answer for the week passed over is dropped, whenever it comes.
        previous.performClick();
        previous.performClick();
        assertTrue(answered());
        LocalDate monday = LocalDate.now().minusDays(14).with(DayOfWeek.MONDAY);
        assertEquals(monday + " - " + monday.plusDays(6), ((TextView) screen.findViewById(ViewIds.attendance_detail_tv_week)).getText().toString());
        assertEquals(List.of(twoWeeksAgo), days(screen));
        next.performClick();
        assertTrue(answered());
        assertEquals(List.of(lastWeek), days(screen));
    }
}
