package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.com.dortelio.ui.excursion.ExcursionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 58: a parent opens an excursion and reads its details. */
@RunWith(RobolectricTestRunner.class)
public class ExcursionTest extends BackendTest {

    @Test
    public void showsTheExcursion() {
        signedIn("p1", "tkn-parent", "parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", "ex1");
        Activity excursion = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        assertTrue(await(() -> AppScreens.describe(excursion).contains("Visit to the library")));
        assertTrue(AppScreens.describe(excursion).contains("A walk to the local library"));
    }

    @Test
    public void withoutAnExcursionIdTheScreenCloses() {
        signedIn("p1", "tkn-parent", "parent");
        Activity excursion = Robolectric.buildActivity(ExcursionActivity.class).setup().get();
        assertTrue(excursion.isFinishing());
    }
}
