/*
 * Drives the post form through two pickers, each started for a result: tagging a child, then
 * choosing a related post. The related row starts hidden and appears only after a child is tagged.
 * The chosen post is reported as "one", and sending runs through a started service. The third
 * media/post record must carry the typed text with LinkTo "m1". The picker and answer helpers
 * share the request field, so every answer must follow its own picker call.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.relatedposts.RelatedPostsActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A staff post about a tagged child links to an earlier post (UploadTagClickListener type 5, request 111). */
@RunWith(RobolectricTestRunner.class)
public class RelatedPostsTest extends BackendTest {

    /**
     * Holds the last request started by picker; answer reads it, so each picker call must be
     * answered before the next one overwrites it.
     */
    private ShadowActivity.IntentForResult request;

    /** Opens the picker behind a row of the form (started for a result). */
    private Activity picker(Activity form, int row, Class<?> expected) {
        form.findViewById(row).performClick();
        request = shadowOf(form).getNextStartedActivityForResult();
        // Fails early if the row opens a different screen than the one expected.
        assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        return AppScreens.start(request.intent);
    }

    /** Hands the picker's result back to the form. */
    private void answer(Activity form, Activity picker) {
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void postLinksToThePickedEarlierPost() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity form = PickMediaTest.postForm();
        assertEquals(UploadActivity.class, form.getClass());
        // The related-posts row is hidden until a child has been tagged.
        assertEquals(View.GONE, form.findViewById(R.id.upload_rl_related).getVisibility());

        Activity children = picker(form, R.id.upload_rl_tag, au.com.dortelio.ui.tagpeople.TagPeopleActivity.class);
        RecyclerView childList = children.findViewById(R.id.tag_people_recycler_view);
        // The tag list is expected to show two children before Ava is tapped.
        assertTrue(await(() -> childList.getChildCount() == 2));
        assertTrue(Taps.row(childList, "Ava Example"));
        children.findViewById(R.id.toolbar_btn_right).performClick();
        answer(form, children);
        // Tagging a child makes the related row visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_rl_related).getVisibility());

        Activity related = picker(form, R.id.upload_rl_related, RelatedPostsActivity.class);
        RecyclerView posts = related.findViewById(R.id.related_posts_recycler_view);
        assertTrue(await(() -> posts.getChildCount() == 1)); // only m1 tags Ava
        assertTrue(Taps.row(posts, "Painting in the garden"));
        related.findViewById(R.id.toolbar_btn_right).performClick();
        answer(form, related);
        // With a single post picked, the row reads the "one" string.
        assertEquals(form.getString(R.string.one), ((TextView) form.findViewById(R.id.upload_tv_related)).getText().toString());

        ((EditText) form.findViewById(R.id.upload_edt_text)).setText("More leaves, after last week's painting");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // Sending is handed to a started service, which is run here so the post reaches the
        // backend.
        runStartedService(form);

        assertTrue(await(form::isFinishing));
        // Reads the third media/post record, which must be the post just sent.
        JsonObject post = backend.records("media/post").get(2);
        assertEquals("More leaves, after last week's painting", post.get("Post").getAsString());
        // LinkTo holds the id of the picked post, m1.
        assertEquals("m1", post.get("LinkTo").getAsString());
    }
}
