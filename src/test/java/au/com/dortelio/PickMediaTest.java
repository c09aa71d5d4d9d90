/*
 * Drives the in-app camera and gallery picker and checks the media it hands back. postForm and
 * picker reach the picker from a new post: the main screen's "+" menu, the post form, its media
 * row, then the media editor, which starts the camera screen for a result. Started screens are
 * only recorded, so each test starts the next screen itself and feeds each result back with
 * receiveResult, in the order the real screens would. OnePhotoStore answers media-store queries so
 * the gallery shows one known photo, and every pick travels as a list of MediaEntity under
 * "intent_injury_media".
 */
package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The media picker's camera (photo and video, the clip posted) and its direct hand-back to the injury report; picking from the gallery through the media editor is in PostFlowTest. */
@RunWith(RobolectricTestRunner.class)
public class PickMediaTest extends BackendTest {

    /** The device's media store, as the system's media provider answers: one photo. */
    public static final class OnePhotoStore extends ContentProvider {
        /**
         * Set by the test before the provider is registered; this static field is how the test
         * tells the provider which file path to report.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        /**
         * Every query answers with the same three columns, but only URIs under the external images
         * collection get the single row, so image queries see one photo and any other query sees
         * none.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE});
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                // The reported size is a fixed 3, whatever the file at path actually holds.
                cursor.addRow(new Object[] {path, "garden.jpg", 3L});
            }
            return cursor;
        }

        /**
         * Type lookups and writes do nothing and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** From the launcher to the signed-in staff member's main screen, then its "+" menu's new post: the post form. */
    static Activity postForm() {
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        // The new-post entry is tapped in main_popup_menu by its text; the screen description is
        // the failure message if no such row is found.
        assertTrue(AppScreens.describe(main), Taps.row(main.findViewById(R.id.main_popup_menu), main.getString(R.string.popup_new_post)));
        Intent upload = AppScreens.awaitNextStarted(main);
        // A null intent means the form never opened; the message points at the media-limit check
        // that comes first.
        assertNotNull("the media-limit check opened no post form", upload);
        return AppScreens.start(upload);
    }

    /** The post form's media row opens the media editor (request 108), which opens the picker at once. */
    static Activity picker(Activity form) {
        form.findViewById(R.id.upload_ll_media).performClick();
        // The media row starts the editor for a result; that intent is started by hand, and the
        // editor at once asks for the picker, whose class must be CameraActivity.
        Activity editor = AppScreens.start(shadowOf(form).getNextStartedActivityForResult().intent);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), pick.getComponent().getClassName());
        return AppScreens.start(pick);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoTakenWithTheCameraIsConfirmedAndHandedOn() {
        signedIn("s1", "tkn-staff", "staff");
        Activity camera = picker(postForm());

        camera.findViewById(R.id.camera_tab_photo).performClick();
        // The camera screen shows its current mode as a fragment in activity_container; after the
        // photo tab is chosen, that fragment holds the take button.
        Fragment shutter = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        shutter.requireView().findViewById(R.id.camera_btn_take).performClick();

        // Taking a photo starts a preview for a result; the preview's continue button sets its
        // result, which is then handed back to the camera by hand.
        ShadowActivity.IntentForResult confirm = shadowOf(camera).getNextStartedActivityForResult();
        Activity preview = AppScreens.start(confirm.intent);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_imv).getVisibility());
        preview.findViewById(R.id.preview_btn_continue).performClick();
        shadowOf(camera).receiveResult(confirm.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // Given the confirmed preview, the camera finishes with its own result intent carrying the
        // list of picks.
        assertTrue(camera.isFinishing());
        List<MediaEntity> taken = (List<MediaEntity>) shadowOf(camera).getResultIntent().getSerializableExtra("intent_injury_media");
        assertEquals("image", taken.get(0).getMediaType());
        // The recorded path must point at a file that really exists on disk.
        assertTrue(new File(taken.get(0).getData()).exists());
    }

    /** A photo, then through the editor's add cell a clip: where videos may be picked, the camera switches to video and records it; both are handed on and posted. */
    @Test
    @SuppressWarnings("unchecked")
    public void aClipRecordedWithTheCameraIsHandedOnAsAVideo() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity form = postForm();
        form.findViewById(R.id.upload_ll_media).performClick();
        // Unlike picker, this keeps the edit and pick records, because their intents are needed
        // later to route results back to the form and the editor.
        ShadowActivity.IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
        Activity editor = AppScreens.start(edit.intent);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity camera = AppScreens.start(pick.intent);

        camera.findViewById(R.id.camera_tab_photo).performClick();
        Fragment shutter = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        shutter.requireView().findViewById(R.id.camera_btn_take).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(camera).getNextStartedActivityForResult();
        Activity photoPreview = AppScreens.start(photo.intent);
        photoPreview.findViewById(R.id.preview_btn_continue).performClick();
        shadowOf(camera).receiveResult(photo.intent, shadowOf(photoPreview).getResultCode(), shadowOf(photoPreview).getResultIntent());
        // The camera's result goes to the editor under the pick intent, which adds the photo to
        // the editor's grid.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The editor's add cell (after the photo) opens the camera again.
        RecyclerView grid = editor.findViewById(R.id.edit_media_recycler_view);
        // Two cells: the photo at index 0 and the add cell after it, which is the one clicked.
        assertTrue(await(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.item_media_gallery_imv_thumb).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), pick.intent.getComponent().getClassName());
        camera = AppScreens.start(pick.intent);

        camera.findViewById(R.id.camera_tab_photo).performClick();
        shutter = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The switch button turns the shutter to video; the first take click starts recording,
        // shown by the button becoming selected, and the second stops it.
        shutter.requireView().findViewById(R.id.camera_btn_switch).performClick();
        View take = shutter.requireView().findViewById(R.id.camera_btn_take);
        take.performClick();
        assertTrue("recording did not start", take.isSelected());
        // Recording runs for just over a second before the stop click.
        Thread.sleep(1100);
        take.performClick();

        ShadowActivity.IntentForResult confirm = shadowOf(camera).getNextStartedActivityForResult();
        Activity preview = AppScreens.start(confirm.intent);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_vv).getVisibility());
        preview.findViewById(R.id.preview_btn_continue).performClick();
        shadowOf(camera).receiveResult(confirm.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        List<MediaEntity> taken = (List<MediaEntity>) shadowOf(camera).getResultIntent().getSerializableExtra("intent_injury_media");
        // The list holds both picks: the earlier photo at index 0 and the new clip at index 1.
        assertEquals("image", taken.get(0).getMediaType());
        assertTrue(taken.get(1).isVideo());
        assertTrue(taken.get(1).getData().endsWith(".mp4"));

        // The recorder wrote the clip (one still frame); the editor hands it to the form, which posts it.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // An 8×8 PNG is written as the clip file's bytes, giving it known content to compare with
        // the upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, frame);
        Files.write(new File(taken.get(1).getData()).toPath(), frame.toByteArray());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The editor's people list fills once the media arrive; the toolbar's right button then
        // sets the editor's result, which goes back to the form under the edit intent.
        assertTrue(await(() -> ((RecyclerView) editor.findViewById(R.id.edit_media_recycler_view_people)).getChildCount() > 0));
        editor.findViewById(R.id.toolbar_btn_right).performClick();
        shadowOf(form).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ((EditText) form.findViewById(R.id.upload_edt_text)).setText("Puddle jumping");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // Posting runs in a started service, which is run here.
        runStartedService(form);

        // The new post is the third record, so get(2) reads it once the form has finished and the
        // count has reached three.
        assertTrue(await(() -> form.isFinishing() && backend.records("media/post").size() == 3));
        JsonObject post = backend.records("media/post").get(2);
        assertEquals("Puddle jumping", post.get("Post").getAsString());
        // MediaUrl is a comma-joined list with one URL per item: the photo first, then the clip.
        String[] urls = post.get("MediaUrl").getAsString().split(",");
        assertEquals(2, urls.length);
        // Each URL is the backend's base URL, then "files/", then the stored path; stripping that
        // prefix turns, say, base + "files/video/a.mp4" into "video/a.mp4", the key backend.file
        // takes.
        assertNotNull(urls[0], backend.file(urls[0].substring(backend.url().length() + "files/".length())));
        String path = urls[1].substring(backend.url().length() + "files/".length());
        assertTrue(path, path.startsWith("video/"));
        // The clip stored under video/ must match the PNG bytes exactly.
        assertArrayEquals(frame.toByteArray(), backend.file(path));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fromTheInjuryReportThePickIsHandedStraightBack() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        // A one-byte file in the cache dir is the photo; its path is placed in OnePhotoStore.path
        // before the provider is registered under MediaStore.AUTHORITY, so the gallery's queries
        // reach it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "graze.jpg");
        Files.write(photo.toPath(), new byte[] {1});
        OnePhotoStore.path = photo.getPath();
        Robolectric.setupContentProvider(OnePhotoStore.class, MediaStore.AUTHORITY);
        // The injury report (the child profile's "more" menu) and its media row (report/InjuryReportListeners.kt).
        Activity report = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.child_detail_more_create_report));
        report.findViewById(R.id.injury_report_rl_media).performClick();
        // From the injury report the picker is started without a result request, so it is read
        // with getNextStartedActivity.
        Activity camera = AppScreens.start(shadowOf(report).getNextStartedActivity());

        // Opened this way, the camera shows its gallery fragment first, and that grid must hold
        // exactly the one photo.
        Fragment gallery = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        RecyclerView grid = gallery.requireView().findViewById(R.id.gallery_recycler_view);
        assertTrue(await(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();
        gallery.requireView().findViewById(R.id.toolbar_btn_right).performClick();

        // No media editor in between: the picker closes with the pick.
        assertTrue(camera.isFinishing());
        // No further screen started means no media editor step came between the pick and the
        // hand-back.
        assertEquals(null, shadowOf(camera).getNextStartedActivity());
        List<MediaEntity> picked = (List<MediaEntity>) shadowOf(camera).getResultIntent().getSerializableExtra("intent_injury_media");
        assertEquals(photo.getPath(), picked.get(0).getData());
    }
}
