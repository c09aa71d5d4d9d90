/*
 * Drives the audio tab of the media picker opened from the post form, reaching the recorder
 * through the fragment in activity_container. The first test starts recording and waits for data
 * in the file the fragment reports. It then stops after more than a second and follows the preview
 * started with request 108, passing its result back. The picker must then finish, returning an
 * audio MediaEntity whose data path is the recording and whose bytes begin with a RIFF header. The
 * second test switches to the gallery tab mid-recording and expects the wave recorder to have
 * stopped.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.capture.AudioCaptureFragment;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A staff member records a voice note, confirms it in the preview, and the picker hands it on. */
@RunWith(RobolectricTestRunner.class)
public class RecordAudioTest extends BackendTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aConfirmedRecordingIsHandedToTheCaller() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        // The post form's media editor opens the picker with audio allowed.
        Activity camera = PickMediaTest.picker(PickMediaTest.postForm());

        // Selecting the audio tab puts the recorder fragment into activity_container, which is
        // read back on the next line.
        camera.findViewById(R.id.camera_tab_audio).performClick();
        Fragment recorder = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        View take = recorder.requireView().findViewById(R.id.audio_btn_take);
        // The first tap starts recording, and the button stays selected while it runs.
        take.performClick();
        assertTrue(take.isSelected());
        File recording = new File(((AudioCaptureFragment) recorder).getMFilePath());
        // A non-empty file shows the recorder is writing; the path comes from the fragment so the
        // returned media can be compared with it.
        assertTrue(await(() -> recording.length() > 0));
        // A stop tap within a second of the start is ignored; the recorder reads the wall clock.
        Thread.sleep(1100);
        // The sleep moves the wall clock past the one-second guard, and idleFor advances the main
        // looper's clock by the same 1100 ms so posted work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        take.performClick();

        // The recording opens in the preview with cancel and continue; continue confirms it.
        ShadowActivity.IntentForResult confirm = shadowOf(camera).getNextStartedActivityForResult();
        // 108 is the request code used for the preview; receiveResult below must reuse this same
        // intent.
        assertEquals(108, confirm.requestCode);
        Activity preview = AppScreens.start(confirm.intent);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_vv).getVisibility());
        preview.findViewById(R.id.preview_btn_continue).performClick();
        assertTrue(preview.isFinishing());

        // Feeds the preview's result code and intent back to the picker, which then finishes with
        // its own result.
        shadowOf(camera).receiveResult(confirm.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        // The picker's result carries a List of MediaEntity under "intent_injury_media"; the cast
        // is unchecked, hence the suppression on the method.
        List<MediaEntity> picked = (List<MediaEntity>) shadowOf(camera).getResultIntent().getSerializableExtra("intent_injury_media");
        assertEquals("audio", picked.get(0).getMediaType());
        assertEquals(recording.getPath(), picked.get(0).getData());
        byte[] wav = Files.readAllBytes(new File(picked.get(0).getData()).toPath());
        // A WAV file begins with the four ASCII bytes "RIFF", so the recording was written as a
        // wave file.
        assertEquals("RIFF", new String(Arrays.copyOf(wav, 4), StandardCharsets.US_ASCII));
    }

    /** Going to the gallery tab while recording stops the recorder. */
    @Test
    public void leavingWhileRecordingStopsTheRecorder() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity camera = PickMediaTest.picker(PickMediaTest.postForm());
        camera.findViewById(R.id.camera_tab_audio).performClick();
        AudioCaptureFragment recorder = (AudioCaptureFragment) ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        recorder.requireView().findViewById(R.id.audio_btn_take).performClick();
        File recording = new File(recorder.getMFilePath());
        assertTrue(await(() -> recording.length() > 0));

        camera.findViewById(R.id.camera_tab_gallery).performClick();
        // Leaving the tab must stop recording; this is checked directly on the fragment's wave
        // recorder.
        assertFalse(recorder.getMWaveRecorder().isRecording());
    }
}
