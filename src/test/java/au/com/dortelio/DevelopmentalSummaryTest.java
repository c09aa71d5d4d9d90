package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.developmentalsummary.list.DevelopmentalSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: a child's developmental summaries are listed, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentalSummaryTest extends BackendTest {

    /** As the child profile's "developmental summary" menu item starts it (MultiMenuClickListener type 1). */
    private static Activity openSummaries(String childId, String childName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevelopmentalSummaryActivity.class);
        intent.putExtra("intent_injury_child", childId);
        intent.putExtra("intent_injury_child_name", childName);
        return AppScreens.start(intent);
    }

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

    @Test
    public void aChildWithoutSummariesSeesTheEmptyMessage() {
        signedIn("s1", "tkn-staff", "staff");
        Activity summaries = openSummaries("ch2", "Leo Example");
        String empty = String.format(summaries.getString(R.string.there_is_no_dev_summary_just_yet), "Leo Example");
        assertTrue(await(() -> AppScreens.describe(summaries).contains(empty)));
    }
}
