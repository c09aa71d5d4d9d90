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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 42: a parent sees the centre's schooling-online videos (its YouTube feed) and opens one. */
@RunWith(RobolectricTestRunner.class)
public class SchoolingOnlineTest extends BackendTest {

    @Test
    public void aFeedVideoOpensInThePreview() {
        signedIn("p1", "tkn-parent", "parent");
        // The schooling-online entry of the main menu opens the screen with no extras.
        Activity videos = Robolectric.buildActivity(SchoolingOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolingOnlineActivity.class)).setup().get();

        RecyclerView list = videos.findViewById(R.id.schooling_online_recycler_view);
        assertTrue(await(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();

        Intent preview = AppScreens.awaitNextStarted(videos);
        assertNotNull(preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=video-two", preview.getStringExtra("intent_preview_media"));
        assertEquals(false, preview.getBooleanExtra("intent_preview_is_local", true));
    }
}
