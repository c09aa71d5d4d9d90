package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Staff write a post from the main screen's "+" menu (MainClickListener
 * ic_popup_text), tag a child (TagPeopleActivity), pick two photos and a video from the device
 * through the media editor, link a curriculum program, send; FileUploadService uploads them (the
 * video under video/ with its thumbnail), the post is stored once with the three URLs, the feed
 * lists it under its author and its author can edit it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the feed shows the timeline header, the pinned announcement and the new post
public class PostFlowTest extends BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The staff member signed in (the centre runs curriculum programs), from the launcher to the main screen, then "+" → new post. */
    private Activity openNewPost() {
        signedIn("s1", "tkn-staff", "staff");
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", true).commit();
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

    /** The device's media store, as the system's media provider answers: two photos and a video. */
    public static final class DeviceMedia extends ContentProvider {
        static final List<String> photos = new ArrayList<>();
        static String video;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE});
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                for (String photo : photos) {
                    cursor.addRow(new Object[] {photo, new File(photo).getName(), new File(photo).length()});
                }
            } else if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[] {video, new File(video).getName(), new File(video).length()});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two photos and a video in the device's camera folder. */
    private void deviceMedia() throws Exception {
        DeviceMedia.photos.clear();
        File camera = folder.newFolder("storage", "emulated", "0", "DCIM");
        for (String name : new String[]{"leaves.jpg", "paint.jpg"}) {
            File file = new File(camera, name);
            Files.write(file.toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
            DeviceMedia.photos.add(file.getPath());
        }
        // The clip holds one still frame, which is what its thumbnail is made from.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, frame);
        File video = new File(camera, "walk.mp4");
        Files.write(video.toPath(), frame.toByteArray());
        DeviceMedia.video = video.getPath();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /**
     * The form's media row opens the media editor (request 108), which opens the picker at once;
     * every item of the device gallery is ticked and arranged, and the editor hands them back.
     */
    private static void pickThroughEditor(Activity form) {
        form.findViewById(R.id.upload_ll_media).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(EditMediaActivity.class.getName(), edit.intent.getComponent().getClassName());
        Activity editor = AppScreens.start(edit.intent);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity camera = AppScreens.start(pick.intent);
        Fragment gallery = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        RecyclerView grid = gallery.requireView().findViewById(R.id.gallery_recycler_view);
        assertTrue(await(() -> grid.getChildCount() == 3));
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        gallery.requireView().findViewById(R.id.toolbar_btn_right).performClick();
        ShadowActivity.IntentForResult arrange = shadowOf(camera).getNextStartedActivityForResult();
        Activity arranging = AppScreens.start(arrange.intent);
        arranging.findViewById(R.id.toolbar_btn_right).performClick();
        shadowOf(camera).receiveResult(arrange.intent, shadowOf(arranging).getResultCode(), shadowOf(arranging).getResultIntent());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The editor's tag list loads with the children tagged on the form ticked.
        RecyclerView people = editor.findViewById(R.id.edit_media_recycler_view_people);
        assertTrue(await(() -> people.getChildCount() > 0));
        editor.findViewById(R.id.toolbar_btn_right).performClick();
        shadowOf(form).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** The form's program row opens the curriculum in pick mode (request 106); the first program is ticked and handed back. */
    private static void pickProgram(Activity form) {
        form.findViewById(R.id.upload_rl_program).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity curriculum = AppScreens.start(pick.intent);
        RecyclerView list = curriculum.findViewById(R.id.curriculum_program_rv);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_curriculum_cb).performClick();
        curriculum.findViewById(R.id.toolbar_btn_right).performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(curriculum).getResultCode(), shadowOf(curriculum).getResultIntent());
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
    static View postShowing(View view, String text) {
        if (view instanceof PostView && Taps.holds(view, text)) {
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

    @Test
    public void postWithAChildTwoPhotosAndAVideoIsStoredListedAndEdited() throws Exception {
        deviceMedia();
        Activity form = openNewPost();
        tagChildren(form, "Ava Example");
        pickThroughEditor(form);
        assertEquals("3", ((TextView) form.findViewById(R.id.upload_tv_pic)).getText().toString());
        assertEquals("1", ((TextView) form.findViewById(R.id.upload_tv_tag)).getText().toString());
        pickProgram(form);
        assertEquals("1", ((TextView) form.findViewById(R.id.upload_tv_program)).getText().toString());
        String text = "Leaf printing with Ava";
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText(text);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(form);

        assertTrue(await(() -> storedPost(text) != null && form.isFinishing()));
        assertEquals(3, backend.records("media/post").size());
        JsonObject post = storedPost(text);
        assertEquals("[\"ch1\"]", post.getAsJsonArray("ChildrenIds").toString());
        assertEquals("[\"pr1\"]", post.getAsJsonArray("ProgramIds").toString());
        assertEquals("multi", post.get("MediaType").getAsString());
        String[] urls = post.get("MediaUrl").getAsString().split(",");
        assertEquals(3, urls.length);
        String[] sent = {DeviceMedia.photos.get(0), DeviceMedia.photos.get(1), DeviceMedia.video};
        for (int i = 0; i < 3; i++) {
            String path = urls[i].substring(backend.url().length() + "files/".length());
            assertTrue(urls[i], path.startsWith(i < 2 ? "image/" : "video/"));
            assertArrayEquals(Files.readAllBytes(new File(sent[i]).toPath()), backend.file(path));
        }
        // The video's thumbnail lies beside it.
        String video = urls[2].substring(backend.url().length() + "files/".length());
        assertNotNull(backend.file(video.substring(0, video.lastIndexOf('.')) + ".jpg"));

        // The form goes back to the main screen, whose feed lists the new post under its author.
        Activity feed = AppScreens.start(shadowOf(form).getNextStartedActivity());
        assertTrue(AppScreens.describe(feed), await(() -> postShowing(feed.getWindow().getDecorView(), text) != null));
        postShowing(feed.getWindow().getDecorView(), text).performClick();
        Activity detail = AppScreens.start(shadowOf(feed).getNextStartedActivity());
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(await(() -> ((PostDetailActivity) detail).getMedia() != null));
        assertTrue(AppScreens.describe(detail).contains("Sam Educator"));

        // Its author edits it: the form opens with the post's text, child and media; sending it again succeeds.
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        Activity edit = AppScreens.start(shadowOf(detail).getNextStartedActivity());
        assertEquals(UploadActivity.class, edit.getClass());
        EditText editText = edit.findViewById(R.id.upload_edt_text);
        assertEquals(text, editText.getText().toString());
        assertEquals("1", ((TextView) edit.findViewById(R.id.upload_tv_tag)).getText().toString());
        assertEquals("3", ((TextView) edit.findViewById(R.id.upload_tv_pic)).getText().toString());
        editText.setText("Leaf printing with Ava, part two");
        edit.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedService(edit);

        assertTrue(await(() -> storedPost("Leaf printing with Ava, part two") != null));
        assertEquals(post.get("Id"), storedPost("Leaf printing with Ava, part two").get("Id"));
        assertEquals(String.join(",", urls), storedPost("Leaf printing with Ava, part two").get("MediaUrl").getAsString());
        assertEquals(3, backend.records("media/post").size());
    }

    /** Giving up on the post (Back, then OK: DialogClickHandler case 8) stops the upload. */
    @Test
    public void cancelledUploadSendsNoFileAndNoPost() throws Exception {
        deviceMedia();
        Activity form = openNewPost();
        pickThroughEditor(form);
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

    /** Text typed into a new post stays as a local draft and comes back when the form opens again. */
    @Test
    public void unsentTextComesBackAsDraft() {
        signedIn("s1", "tkn-staff", "staff");
        Activity form = PickMediaTest.postForm();
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText("Half-written story");
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(form::isFinishing));

        Activity again = PickMediaTest.postForm();
        assertEquals("Half-written story", ((EditText) again.findViewById(R.id.upload_edt_text)).getText().toString());
    }
}
