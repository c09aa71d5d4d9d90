/*
 * Runs FileUploadService's intent handler directly, with the extras that its callers send, and
 * captures the answer that arrives on a ResultReceiver. The receiver keeps only result code 201,
 * on the main looper. Each test therefore awaits the result before reading the bundle's success
 * flag, media type and URL. The image test also fetches the uploaded bytes back from the backend
 * by the URL's path. The PDF test checks only the folder the URL lands in. The failure test stops
 * the backend first and expects a result with success false.
 */
package au.com.dortelio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import au.com.dortelio.BackendTest;
import au.com.dortelio.entity.MediaEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** A picked image is uploaded to storage and its URL comes back through the receiver. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadServiceTest extends BackendTest {

    /**
     * A fresh folder for each test, deleted afterwards, so the file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until the service answers with code 201; the tests await it becoming non-null.
     */
    private Bundle result;

    /** The service's answer as its callers' receivers get it (code 201 on the main looper). */
    private final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 201) {
                result = resultData;
            }
        }
    };

    /** As AddStaffMeetingActivity starts the service. */
    private Intent uploadIntent(ArrayList<MediaEntity> medias) {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), FileUploadService.class);
        // The centre id goes in as the ids extra. The sub folder is left empty, the receiver goes
        // in as a parcelable, and the media list goes in as a Serializable ArrayList.
        service.putExtra("intent_upload_service_ids", "c1");
        service.putExtra("intent_upload_service_sub_folder", "");
        service.putExtra("intent_upload_service_receiver", receiver);
        service.putExtra("intent_upload_service_medias", (Serializable) medias);
        service.putExtra("intent_upload_service_need_alias", true);
        return service;
    }

    /**
     * Both data and thumbnail point at the same file, and the type is image unless a test
     * overrides it.
     */
    private static MediaEntity picked(File file) {
        MediaEntity media = new MediaEntity();
        media.setData(file.getPath());
        media.setThumbnail(file.getPath());
        media.setMediaType("image");
        return media;
    }

    @Test
    public void uploadedImageComesBackAsItsUrl() throws Exception {
        File image = folder.newFile("leaf.jpg");
        byte[] bytes = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(image.toPath(), bytes);
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(picked(image));

        // setupService creates the service, and onHandleIntent is then called on the test thread
        // instead of through startService.
        Robolectric.setupService(FileUploadService.class).onHandleIntent(uploadIntent(medias));

        assertTrue(await(() -> result != null));
        assertTrue(result.getBoolean("intent_upload_service_success"));
        assertEquals("image", result.getString("intent_upload_service_media_type"));
        String url = result.getString("intent_upload_service_media_url");
        // The URL is the backend base, then files/image/, and it keeps the .jpg extension.
        assertTrue(url, url.startsWith(backend.url() + "files/image/") && url.endsWith(".jpg"));
        assertArrayEquals(bytes, backend.file(url.substring(backend.url().length() + "files/".length())));
    }

    /** A new PDF (a staff document) is stored under image/staffdocuments/ and reported as a pdf. */
    @Test
    public void uploadedPdfComesBackAsAPdf() throws Exception {
        File pdf = folder.newFile("policy.pdf");
        Files.write(pdf.toPath(), "pdf bytes".getBytes(StandardCharsets.UTF_8));
        MediaEntity media = picked(pdf);
        // Setting the type to pdf after picked() overrides image; the URL then lands under
        // image/staffdocuments/.
        media.setMediaType("pdf");
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(media);

        Robolectric.setupService(FileUploadService.class).onHandleIntent(uploadIntent(medias));

        assertTrue(await(() -> result != null));
        assertEquals("pdf", result.getString("intent_upload_service_media_type"));
        assertTrue(result.getString("intent_upload_service_media_url").startsWith(backend.url() + "files/image/staffdocuments/"));
    }

    @Test
    public void aFailedUploadReportsFailure() throws Exception {
        // The file is left empty, since the upload never reaches the server.
        File image = folder.newFile("leaf.jpg");
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(picked(image));
        // With the server stopped, the upload request fails, yet the service still answers with
        // 201 and success false.
        backend.stop();

        Robolectric.setupService(FileUploadService.class).onHandleIntent(uploadIntent(medias));

        assertTrue(await(() -> result != null));
        assertFalse(result.getBoolean("intent_upload_service_success"));
    }
}
