/*
 * Drives the album from the parent's side menu against the test backend: a photo is stored in the
 * backend's file store and named by the one media post, then the parent signs in, opens the album,
 * previews the photo, ticks it and saves it. The saved file is looked for in the device's shared
 * pictures folder, under the package name, with the URL's last path segment as its name, which is
 * the same rule MediaValidator uses when it saves a URL. The second test names a file the store
 * never received, so the save must fail and leave no file behind.
 */
package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childrencollage.ChildCollageActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** A parent opens the centre's album from the side menu, previews a photo, ticks it and saves it to the device. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends BackendTest {

    /** A photo the centre posted: its bytes in the file store, the post naming it. */
    private String postPhoto(byte[] bytes) throws Exception {
        // The bytes are stored by POSTing them to the backend's files path, and the last segment,
        // leaves.jpg, is the name the saved file later gets.
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.url() + "files/album/leaves.jpg").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(bytes);
        }
        // A 200 here means the store holds the bytes before any post points at them.
        assertEquals(200, upload.getResponseCode());
        JsonObject post = new JsonObject();
        post.addProperty("Id", "m9");
        post.addProperty("MediaType", "image");
        post.addProperty("MediaUrl", backend.url() + "files/album/leaves.jpg");
        // Putting this under media/post makes it the album's only media item, and its MediaUrl is
        // the URL the preview receives and the save downloads.
        backend.put("media/post", post);
        return post.get("MediaUrl").getAsString();
    }

    /** The parent menu's "Centre album" row, on the main screen the launcher leads to. */
    private static Activity openAlbum() {
        // The launcher's flow goes from the splash screen to the main screen, so callers must call
        // signedIn before this.
        Activity main = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        assertTrue(await(() -> {
            // The scroll to the last row is repeated on every poll until Taps.row finds and taps
            // "Centre album".
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return Taps.row(menu, "Centre album");
        }));
        Activity album = AppScreens.start(shadowOf(main).getNextStartedActivity());
        assertEquals(ChildCollageActivity.class, album.getClass());
        return album;
    }

    @Test
    public void aTickedPhotoIsSavedToTheDevice() throws Exception {
        byte[] photo = {7, 8, 9};
        String url = postPhoto(photo);
        signedIn("p1", "tkn-parent", "parent");
        // Saving writes into the shared pictures folder, so both tests grant this permission
        // before opening the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity album = openAlbum();

        RecyclerView grid = album.findViewById(R.id.collage_recycler_view);
        assertTrue(await(() -> grid.getChildCount() > 0));
        // Only one cell appears, so getChildAt(0) is the posted photo.
        assertEquals(1, grid.getChildCount()); // the seed's posts have no media
        // A tap on the photo opens the album's media in the preview at that photo.
        grid.getChildAt(0).findViewById(R.id.item_collage_imv_thumb).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getStringExtra("intent_preview_media"));
        // 0 is the photo's index in the album's media, which is where the preview opens.
        assertEquals(0, preview.getIntExtra("intent_preview_media_post", -1));

        ((CheckBox) grid.getChildAt(0).findViewById(R.id.item_collage_cb)).setChecked(true);
        View save = album.findViewById(R.id.child_collage_btn_save);
        // Ticking a photo shows the save button, and a successful save hides it again.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        assertTrue(await(() -> album.getString(R.string.msg_media_is_saved).equals(ShadowToast.getTextOfLatestToast())));
        // With url ending in files/album/leaves.jpg, the file is pictures/<package
        // name>/leaves.jpg, and its bytes must be exactly {7, 8, 9}.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                album.getPackageName()), "leaves.jpg");
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void aPhotoTheStoreCannotGiveIsNotSaved() {
        JsonObject post = new JsonObject();
        post.addProperty("Id", "m9");
        post.addProperty("MediaType", "image");
        // gone.jpg was never uploaded, so fetching it from the store fails.
        post.addProperty("MediaUrl", backend.url() + "files/album/gone.jpg");
        backend.put("media/post", post);
        signedIn("p1", "tkn-parent", "parent");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity album = openAlbum();

        RecyclerView grid = album.findViewById(R.id.collage_recycler_view);
        assertTrue(await(() -> grid.getChildCount() > 0));
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.item_collage_cb)).setChecked(true);
        album.findViewById(R.id.child_collage_btn_save).performClick();

        // The failure is told to the user; the tick and the save button stay for another try.
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        // Some toast is shown, but it is not the saved message.
        assertFalse(album.getString(R.string.msg_media_is_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, album.findViewById(R.id.child_collage_btn_save).getVisibility());
        // A failed download must leave no file, whether complete or partial.
        assertFalse(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                album.getPackageName()), "gone.jpg").exists());
    }
}
