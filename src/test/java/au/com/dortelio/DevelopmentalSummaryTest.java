package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A child's developmental summaries are listed, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentalSummaryTest extends BackendTest {

    @Test
    public void summaryIsListedAndOpens() {
        signedIn("s1", "tkn-staff", "staff");
        // The child profile's "more" menu, "developmental summary" entry (child_detail_more_dev_sum).
        Activity summaries = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.child_detail_more_dev_sum));
        assertTrue(await(() -> AppScreens.describe(summaries).contains("Term 1 2026")));
        String screen = AppScreens.describe(summaries);
        assertTrue(screen, screen.contains("Sam Educator") && screen.contains("Apr 02, 2026"));

        assertTrue(Taps.row(summaries.findViewById(R.id.dev_summary_recycler_view), "Term 1 2026"));
        Activity detail = AppScreens.follow(summaries, 100);
        assertTrue(AppScreens.describe(detail), AppScreens.describe(detail).contains("Mar 31, 2026"));
    }

    /** A parent opens Leo (ch2), who has none, from the side menu's child row. */
    @Test
    public void aChildWithoutSummariesSeesTheEmptyMessage() {
        signedIn("p1", "tkn-parent", "parent");
        Activity leo = ChildProfileMenu.fromParentMenu("Leo Example");
        Activity summaries = AppScreens.start(ChildProfileMenu.choose(leo, R.id.child_detail_more_dev_sum));
        String empty = String.format(summaries.getString(R.string.there_is_no_dev_summary_just_yet), "Leo Example");
        assertTrue(await(() -> AppScreens.describe(summaries).contains(empty)));
    }
}
