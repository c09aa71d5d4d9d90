package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.tagpeople.TagPeopleActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.postview.PostView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 32, 33, 38: staff write a post from the main screen's "+" menu (MainClickListener
 * ic_popup_text), tag two children (TagPeopleActivity), add two pictures, send; FileUploadService
 * uploads them, the post is stored with both URLs, the feed lists it and its author can edit it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFlowTest extends BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The staff member signed in, from the launcher to the main screen, then "+" → new post. */
    private Activity openNewPost() {
        signedIn("s1", "tkn-staff", "staff");
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Taps.row(main.findViewById(R.id.main_popup_menu), main.getString(R.string.popup_new_post)));
        Intent upload = AppScreens.awaitNextStarted(main);
        assertNotNull("the media-limit check opened no post form", upload);
        Activity form = AppScreens.start(upload);
        // The centre's config (fetched at the start) turns the program row on.
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_rl_program).getVisibility());
        return form;
    }

    /** Ticks the children in the child picker the form opens (request 101) and hands its result back. */
    private static void tagChildren(Activity form, String... names) {
        form.findViewById(R.id.upload_rl_tag).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(TagPeopleActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = AppScreens.start(pick.intent);
        RecyclerView list = picker.findViewById(R.id.tag_people_recycler_view);
        assertTrue(await(() -> list.getChildCount() == 2));
        for (String name : names) {
            assertTrue(Taps.row(list, name));
            await(() -> true);
        }
        picker.findViewById(R.id.toolbar_btn_right).performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Two pictures handed back as the media editor returns them (request 108, intent_injury_media). */
    private ArrayList<MediaEntity> pickPictures(Activity form) throws Exception {
        form.findViewById(R.id.upload_ll_media).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(EditMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<MediaEntity> medias = new ArrayList<>();
        for (String name : new String[]{"leaves.jpg", "paint.jpg"}) {
            File file = folder.newFile(name);
            Files.write(file.toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
            MediaEntity media = new MediaEntity();
            media.setData(file.getPath());
            media.setThumbnail(file.getPath());
            media.setMediaType("image");
            medias.add(media);
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_injury_media", medias));
        return medias;
    }

    private JsonObject storedPost(String text) {
        for (JsonObject post : backend.records("media/post")) {
            if (post.has("Post") && text.equals(post.get("Post").getAsString())) {
                return post;
            }
        }
        return null;
    }

    /** The post view of the feed row that shows the text. */
    private static View postShowing(View view, String text) {
        if (view instanceof PostView && holds(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = postShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void postWithTwoChildrenAndTwoPicturesIsStoredListedAndEdited() throws Exception {
        Activity form = openNewPost();
        tagChildren(form, "Ava Example", "Leo Example");
        assertEquals("2", ((TextView) form.findViewById(R.id.upload_tv_tag)).getText().toString());
        List<MediaEntity> medias = pickPictures(form);
        assertEquals("2", ((TextView) form.findViewById(R.id.upload_tv_pic)).getText().toString());
        String text = "Leaf printing with Ava and Leo";
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText(text);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(form);

        assertTrue(await(() -> storedPost(text) != null && form.isFinishing()));
        JsonObject post = storedPost(text);
        JsonArray children = post.getAsJsonArray("ChildrenIds");
        assertEquals("[\"ch1\",\"ch2\"]", children.toString());
        String[] urls = post.get("MediaUrl").getAsString().split(",");
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            assertTrue(urls[i], urls[i].startsWith(backend.url() + "files/image/"));
            byte[] sent = Files.readAllBytes(new File(medias.get(i).getData()).toPath());
            assertArrayEquals(sent, backend.file(urls[i].substring(backend.url().length() + "files/".length())));
        }

        // The form goes back to the main screen, whose feed lists the new post.
        Activity feed = AppScreens.start(shadowOf(form).getNextStartedActivity());
        assertTrue(await(() -> postShowing(feed.getWindow().getDecorView(), text) != null));
        postShowing(feed.getWindow().getDecorView(), text).performClick();
        Activity detail = AppScreens.start(shadowOf(feed).getNextStartedActivity());
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(await(() -> ((PostDetailActivity) detail).getMedia() != null));

        // Its author edits it: the form opens with the post's text, children and pictures.
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        Activity edit = AppScreens.start(shadowOf(detail).getNextStartedActivity());
        assertEquals(UploadActivity.class, edit.getClass());
        EditText editText = edit.findViewById(R.id.upload_edt_text);
        assertEquals(text, editText.getText().toString());
        assertEquals("2", ((TextView) edit.findViewById(R.id.upload_tv_tag)).getText().toString());
        assertEquals("2", ((TextView) edit.findViewById(R.id.upload_tv_pic)).getText().toString());
        editText.setText("Leaf printing with Ava and Leo, part two");
        edit.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(edit);

        assertTrue(await(() -> storedPost("Leaf printing with Ava and Leo, part two") != null));
        assertEquals(post.get("Id"), storedPost("Leaf printing with Ava and Leo, part two").get("Id"));
        assertEquals(String.join(",", urls), storedPost("Leaf printing with Ava and Leo, part two").get("MediaUrl").getAsString());
        assertEquals(3, backend.records("media/post").size());
    }

    /** Job 38: giving up on the post (Back, then OK: DialogClickHandler case 8) stops the upload. */
    @Test
    public void cancelledUploadSendsNoFileAndNoPost() throws Exception {
        Activity form = openNewPost();
        pickPictures(form);
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText("Not this one");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        form.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(form::isFinishing));
        runStartedService(form);
        Thread.sleep(1000);
        await(() -> true);

        assertTrue(backend.files().isEmpty());
        assertEquals(2, backend.records("media/post").size());
    }

    /** Job 32: text typed into a new post stays as a local draft and comes back when the form opens again. */
    @Test
    public void unsentTextComesBackAsDraft() {
        signedIn("s1", "tkn-staff", "staff");
        // As MainActivity.openUpload starts the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class);
        Activity form = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText("Half-written story");
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(form::isFinishing));

        Activity again = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        assertEquals("Half-written story", ((EditText) again.findViewById(R.id.upload_edt_text)).getText().toString());
    }
}
