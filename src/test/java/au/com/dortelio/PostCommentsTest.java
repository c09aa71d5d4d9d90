package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.postdetails.PostDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 43: a parent opens an observation from the timeline, reads it and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest extends BackendTest {

    /** As ParentTimelineFragment.onMediaClicked starts it, with the post's id. */
    private static Activity openPost(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        intent.putExtra("intent_post_media", postId);
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentOnTheShownPostReachesTheBackend() {
        signedIn("p1", "tkn-parent", "parent");
        Activity post = openPost("m1");
        assertTrue(await(() -> AppScreens.describe(post).contains("The Possums painted leaves today.")));

        EditText comment = post.findViewById(R.id.post_detail_edt_comment);
        comment.setText("Lovely colours!");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(await(() -> comment.getText().length() == 0));
        comment.setText("So bright");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both are added to the post, each with its author.
        assertTrue(await(() -> backend.records("media/post").get(0).getAsJsonArray("Comments").size() == 2));
        JsonObject sent = backend.records("media/post").get(0).getAsJsonArray("Comments").get(0).getAsJsonObject();
        assertEquals("Lovely colours!", sent.get("Comment").getAsString());
        assertEquals("Pat Example", sent.get("Username").getAsString());
    }
}
