/*
 * Puts a photo in the test backend over HTTP, then stores a post whose MediaUrl joins four
 * comma-separated items (photo, mp4 clip, YouTube link, PDF) and a notification pointing at that
 * post. A parent opens the post from the notifications tab and taps the second thumb. The test
 * then checks that the preview gets the whole list, opens at the tapped index and shows the
 * matching view on each page. The PDF page opens its URL and the photo page saves the photo's
 * bytes to the device. Only sandpit.jpg is actually uploaded; the other URLs are never fetched by
 * the checks made here.
 */
package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.postdetails.PostDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * A post's media thumbs; a tapped thumb opens the preview, which pages through the
 * post's photo, video, YouTube link and PDF, saves the photo and opens the PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewMediaTest extends BackendTest {

    /**
     * Sends the bytes as a raw POST body to the backend's files/ path and returns the URL the app
     * will later download from.
     */
    private String storeFile(String path, byte[] bytes) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.url() + "files/" + path).openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(bytes);
        }
        // Reading the response code completes the request; asserting 200 makes sure the photo is
        // stored before any post refers to it.
        assertEquals(200, upload.getResponseCode());
        return backend.url() + "files/" + path;
    }

    /** A finger's single tap on the view, confirmed once the double-tap time has passed. */
    private static void tap(View view) {
        // Both events share downTime now, so they form one gesture; the up comes 50 ms later at
        // the same point (5, 5).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Jumps without animation, then asks the adapter for that page's fragment. For a fragment
     * adapter, finishUpdate commits the pending transaction, so the returned fragment has a view
     * for requireView.
     */
    private static Fragment page(Activity preview, ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        Object page = pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return (Fragment) page;
    }

    @Test
    public void theTappedThumbOpensThePagedPreview() throws Exception {
        byte[] photo = {4, 5, 6};
        String photoUrl = storeFile("posts/sandpit.jpg", photo);
        // The order sets the pages: 0 photo, 1 video, 2 YouTube, 3 PDF.
        String urls = photoUrl + "," + backend.url() + "files/posts/clip.mp4,https://www.youtube.com/watch?v=video-one,"
                + backend.url() + "files/posts/menu.pdf";
        JsonObject post = new JsonObject();
        post.addProperty("Id", "m7");
        post.addProperty("Title", "Sandpit morning");
        post.addProperty("MediaType", "image");
        post.addProperty("MediaUrl", urls);
        post.addProperty("UserId", "s1");
        backend.put("media/post", post);
        JsonObject notice = new JsonObject();
        notice.addProperty("Id", "n9");
        // Post "m7" ties this notification to the post stored above; its message is the row text
        // tapped later.
        notice.addProperty("Message", "Sam Educator posted Sandpit morning");
        notice.addProperty("Post", "m7");
        notice.addProperty("Read", false);
        notice.addProperty("DateAdded", System.currentTimeMillis());
        backend.put("notifications", notice);
        signedIn("p1", "tkn-parent", "parent");
        // Granted before any screen opens, so the save at the end runs with storage write
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The post's notification opens it; its thumbs are a ThumbMediaView.
        Activity main = NotificationsTest.notificationsTab();
        assertTrue(await(() -> Taps.row(NotificationsTest.list(main), "Sam Educator posted Sandpit morning")));
        Activity detail = AppScreens.start(shadowOf(main).getNextStartedActivity());
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(await(() -> AppScreens.describe(detail).contains("Sandpit morning")));
        // thumb_1 is the second thumb, which is why the preview is expected at item 1.
        tap(detail.findViewById(R.id.item_thumb_media_view_imv_thumb_1));

        Intent open = AppScreens.awaitNextStarted(detail);
        assertNotNull(open);
        // The preview gets the full comma-joined list unchanged, not only the tapped URL.
        assertEquals(urls, open.getStringExtra("intent_preview_media"));
        Activity preview = AppScreens.start(open);
        ViewPager pager = preview.findViewById(R.id.preview_viewpager);
        // Four pages, one for each URL in the list.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        assertEquals(View.VISIBLE, page(preview, pager, 1).requireView().findViewById(R.id.fragment_preview_vv).getVisibility());
        assertEquals(View.VISIBLE, page(preview, pager, 2).requireView().findViewById(R.id.fragment_preview_youtube_player).getVisibility());
        Fragment pdf = page(preview, pager, 3);
        assertEquals(View.VISIBLE, pdf.requireView().findViewById(R.id.fragment_preview_ll_pdf).getVisibility());
        pdf.requireView().findViewById(R.id.fragment_preview_ll_pdf).performClick();
        Intent opened = shadowOf(preview).getNextStartedActivity();
        // The PDF is handed to another app as the intent's data URI, which is its backend URL.
        assertEquals(backend.url() + "files/posts/menu.pdf", String.valueOf(opened.getData()));

        // The photo page is visited last, after paging away, so its fragment is fetched again at
        // index 0.
        Fragment image = page(preview, pager, 0);
        assertEquals(View.VISIBLE, image.requireView().findViewById(R.id.fragment_preview_imv).getVisibility());
        image.requireView().findViewById(R.id.fragment_preview_btn_save).performClick();
        assertTrue(await(() -> preview.getString(R.string.msg_media_is_saved).equals(ShadowToast.getTextOfLatestToast())));
        // The copy is expected in Pictures/<package name>, named after the URL's last segment, and
        // its bytes {4, 5, 6} show it came from the backend.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                preview.getPackageName()), "sandpit.jpg");
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }
}
