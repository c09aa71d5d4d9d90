/*
 * Writes the bytes of a cropped photo where the crop result expects image.jpg, then hands
 * ChildDetailFragment request code 69 directly, as if the crop screen had returned. The service
 * this starts is run, and the backend must then hold a file ending in children/ch1.jpg with the
 * same bytes. The second test goes the other way, from the profile's edit button through the
 * camera-or-gallery dialog to the gallery picker intent.
 */
package au.com.dortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.gingerbreadkindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import utils.MediaValidator;

/** A child's cropped new photo (ChildDetailFragment result 69) goes up through ProfileUploadService. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest extends BackendTest {

    @Test
    public void croppedPhotoIsUploadedUnderTheChildsId() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity profile = ChildProfileMenu.ava();
        // The profile activity holds more fragments than the detail one, so the matching one is
        // found by type; if none matches it stays null.
        Fragment fragment = null;
        for (Fragment f : ((FragmentActivity) profile).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildDetailFragment) {
                fragment = f;
            }
        }
        // The crop writes image.jpg into the app's pictures folder, where result 69 reads it.
        byte[] photo = "cropped photo".getBytes(StandardCharsets.UTF_8);
        // MediaValidator.getOutputFile(false, profile) gives the folder the result handler reads
        // from; the file name must be image.jpg.
        Files.write(new File(new MediaValidator().getOutputFile(false, profile), "image.jpg").toPath(), photo);
        // Data is null because result 69 takes the photo from the file written above, not from an
        // intent.
        fragment.onActivityResult(69, Activity.RESULT_OK, null);
        runStartedService(profile);

        // The file is named after the child's id, ch1, inside a children folder.
        assertTrue(await(() -> backend.files().stream().anyMatch(p -> p.endsWith("children/ch1.jpg"))));
        // The await above already found a match, so findFirst returns a path here.
        String path = backend.files().stream().filter(p -> p.endsWith("children/ch1.jpg")).findFirst().orElse(null);
        assertArrayEquals(photo, backend.file(path));
    }

    /** The profile's edit button offers camera or gallery; the gallery closes the offer and opens the image picker. */
    @Test
    public void galleryOptionOpensThePicker() {
        signedIn("s1", "tkn-staff", "staff");
        // Both permissions are granted up front, so the dialog's options run with them held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity profile = ChildProfileMenu.ava();
        profile.findViewById(R.id.child_detail_btn_edit).performClick();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_image_options_tv_gallery).performClick();

        // Choosing gallery dismisses the offer before the picker starts.
        assertFalse(offer.isShowing());
        assertEquals(Intent.ACTION_PICK, Shadows.shadowOf(profile).getNextStartedActivity().getAction());
    }
}
