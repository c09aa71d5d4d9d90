/*
 * Drives the QIP screen reached from the staff menu. The first quality area's media link starts
 * EditMediaActivity for a result, and the test answers it with a temporary picture file, which
 * makes the area's upload button visible. Tapping upload hands the work to a started service, run
 * here by runStartedService. After the qip_updated toast, the test reads the stored plan's QA1 URL
 * and expects the area's media list to show exactly that one item, with the upload button gone.
 * The TemporaryFolder rule owns the picture file.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.editmedia.EditMediaActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The admin picks a picture for quality area 1 of the centre's QIP and uploads it; the plan keeps it and the area shows it. */
@RunWith(RobolectricTestRunner.class)
public class QipTest extends BackendTest {

    /**
     * JUnit creates a fresh folder before the test and deletes it afterwards, together with the
     * picked photo.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadedMediaIsKeptForTheArea() throws Exception {
        signedIn("a1", "tkn-admin", "staff");
        Activity qip = fromStaffMenu("QIP");
        // Called with a condition that is already true, before the area list is read.
        await(() -> true);
        // Child 0 of qip_ll_areas is the area whose media is stored under QA1 below.
        View area = ((ViewGroup) qip.findViewById(R.id.qip_ll_areas)).getChildAt(0);
        area.findViewById(R.id.qip_tv_qa_media).performClick();
        // The media link must start the editor for a result; its intent is kept so the answer can
        // be routed back.
        ShadowActivity.IntentForResult pick = shadowOf(qip).getNextStartedActivityForResult();
        assertEquals(EditMediaActivity.class.getName(), pick.intent.getComponent().getClassName());

        File file = folder.newFile("room-plan.jpg");
        Files.write(file.toPath(), "bytes of the room plan".getBytes(StandardCharsets.UTF_8));
        // Returns RESULT_OK with the pick built by AppScreens.pickedPhoto, standing in for the
        // editor, so the area now holds the file.
        shadowOf(qip).receiveResult(pick.intent, Activity.RESULT_OK, AppScreens.pickedPhoto(file));
        View upload = area.findViewById(R.id.qip_btn_upload);
        assertEquals(View.VISIBLE, upload.getVisibility());

        upload.performClick();
        // Upload runs inside a started service; runStartedService executes it so the request
        // reaches the backend.
        runStartedService(qip);
        assertTrue(await(() -> qip.getString(R.string.qip_updated).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject plan = backend.records("centres/qip").get(0);
        String url = plan.get("QA1").getAsString();
        // The stored URL must point into the backend's files, so the bytes were uploaded rather
        // than a local path stored.
        assertTrue(url, url.startsWith(backend.url() + "files/"));

        RecyclerView shown = area.findViewById(R.id.qip_rv_media);
        // The adapter is cast to app.base.BaseAdapter to read adapterItems; its single item must
        // carry the stored URL.
        assertTrue(await(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1
                && url.equals(((MediaEntity) ((app.base.BaseAdapter<?, ?>) shown.getAdapter()).adapterItems.get(0)).getMediaUrl())));
        assertEquals(View.GONE, upload.getVisibility());
    }
}
