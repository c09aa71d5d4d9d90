/*
 * Walks a signed-in parent from the launcher through the parent menu to the schooling-online list,
 * then taps a video and checks that the preview screen is started for it. Screens are advanced by
 * hand: each started intent is read from the previous activity's shadow and then started with
 * AppScreens. Backend state comes from signedIn in the base class.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A parent sees the centre's schooling-online videos (its YouTube feed) and opens one. */
@RunWith(RobolectricTestRunner.class)
public class SchoolingOnlineTest extends BackendTest {

    @Test
    public void aFeedVideoOpensInThePreview() {
        signedIn("p1", "tkn-parent", "parent");
        // The parent menu's "Schooling online" row, on the main screen the launcher leads to.
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        assertTrue(await(() -> {
            // The row may lie below the visible part of the menu, so each retried attempt first
            // scrolls the list to its last item and then looks for the row.
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, "Schooling online");
        }));
        Activity videos = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(SchoolingOnlineActivity.class, videos.getClass());

        RecyclerView list = videos.findViewById(R.id.schooling_online_recycler_view);
        // The feed is expected to yield exactly two rows, and child index 1 is the second one,
        // which is why the extra must hold the second video's watch link.
        assertTrue(await(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();

        Intent preview = AppScreens.awaitNextStarted(videos);
        assertNotNull(preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=video-two", preview.getStringExtra("intent_preview_media"));
        // The default of true means this passes only if the activity explicitly put false in the
        // extra.
        assertEquals(false, preview.getBooleanExtra("intent_preview_is_local", true));
    }
}
