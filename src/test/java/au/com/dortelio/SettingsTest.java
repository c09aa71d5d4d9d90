package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.settings.SettingsActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 8: the side menu's "Settings" row opens the settings list, whose "My details" row opens the parent's details. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    @Test
    public void settingsRowOpensTheSettingsListAndItsScreen() {
        signedIn("p1", "tkn-parent", "parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_main_screen", 0);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        // The settings row ends the menu.
        assertTrue(await(() -> {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, main.getString(R.string.settings));
        }));

        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppScreens.start(next);
        RecyclerView list = settings.findViewById(ViewIds.settings_recycler_view);
        assertTrue(await(() -> Taps.row(list, settings.getString(R.string.my_details))));
        Intent details = Shadows.shadowOf(settings).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(ParentDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
