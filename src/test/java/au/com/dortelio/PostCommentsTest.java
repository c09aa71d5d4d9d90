/*
 * Robolectric tests walk the app from the splash screen to a post's detail screen against the test
 * backend, then check what the screen shows and what the backend stores. openFromFeed is shared by
 * both tests and holds the screen order: main screen, the feed row, the tapped row's started
 * activity. The first test uses a post the backend already holds. The second stores its own record
 * before signing in, so the feed includes it.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A parent opens a post from the main screen's feed, reads it with its author and comments, and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest extends BackendTest {

    /** From the launcher to the main screen, then a tap on the feed's post with that text. */
    private static Activity openFromFeed(String text) {
        // SplashActivity is set up and AppScreens.follow returns the screen the launcher leads to,
        // which here holds the feed.
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        // The row is searched again on the next line because the lambda can't hand the found view
        // out; waiting first keeps the click from landing on null.
        assertTrue(await(() -> PostFlowTest.postShowing(main.getWindow().getDecorView(), text) != null));
        PostFlowTest.postShowing(main.getWindow().getDecorView(), text).performClick();
        // Under Robolectric the click only records the intent; the detail activity exists once
        // AppScreens.start launches it.
        Activity post = AppScreens.start(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> AppScreens.describe(post).contains(text)));
        return post;
    }

    @Test
    public void commentsShowUnderThePostWithTheirAuthors() {
        // The commenter name "Pat Example" asserted below is the display name this parent sign-in
        // produces.
        signedIn("p1", "tkn-parent", "parent");
        Activity post = openFromFeed("The Possums painted leaves today.");
        assertTrue(AppScreens.describe(post).contains("Sam Educator"));

        EditText comment = post.findViewById(R.id.post_detail_edt_comment);
        // Each comment is sent by the keyboard's Done action, and the wait before the next one
        // keeps the two sends in order.
        for (String text : new String[]{"Lovely colours!", "Ava loved it"}) {
            comment.setText(text);
            comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertTrue(await(() -> AppScreens.describe(post).contains("Pat Example: " + text)));
        }
        // The first comment is still listed after the second, so a new comment is added rather
        // than replacing the list.
        assertTrue(AppScreens.describe(post).contains("Pat Example: Lovely colours!"));
        assertEquals(0, comment.getText().length());
        // Comment order is kept in storage: index 0 is "Lovely colours!", the first one typed.
        JsonArray stored = backend.records("media/post").get(0).getAsJsonArray("Comments");
        assertEquals(2, stored.size());
        assertEquals("Lovely colours!", stored.get(0).getAsJsonObject().get("Comment").getAsString());
    }

    @Test
    public void anObservationShowsItsDetailsAndWithCommentingOffTakesNoComment() {
        // NoCommenting true is the flag under test; empty MediaType and MediaUrl make a post
        // without media.
        JsonObject closed = new JsonObject();
        closed.addProperty("Id", "m9");
        closed.addProperty("Post", "Photos from the concert");
        closed.addProperty("MediaType", "");
        closed.addProperty("MediaUrl", "");
        closed.addProperty("Username", "Sam Educator");
        closed.addProperty("UserId", "s1");
        closed.add("ChildrenIds", new JsonArray());
        closed.addProperty("NoCommenting", true);
        closed.addProperty("Evaluation", "Everyone sang along");
        closed.addProperty("WhereToNext", "Learn a second song");
        closed.addProperty("DateAdded", System.currentTimeMillis());
        backend.put("media/post", closed);
        signedIn("p1", "tkn-parent", "parent");
        Activity post = openFromFeed("Photos from the concert");

        assertTrue(AppScreens.describe(post).contains("Evaluation: Everyone sang along"));
        assertTrue(AppScreens.describe(post).contains("Where to next: Learn a second song"));
        // The box is removed from the layout (GONE), not merely disabled.
        assertEquals(View.GONE, post.findViewById(R.id.post_detail_edt_comment).getVisibility());
        assertTrue(AppScreens.describe(post).contains(post.getString(R.string.post_comments_off)));
    }
}
