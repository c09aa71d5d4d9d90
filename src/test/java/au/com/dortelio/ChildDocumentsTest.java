/*
 * Drives the child document upload as staff user s1. The profile's menu opens the document list,
 * its add button opens the upload form for child ch1, and saving the form starts a service. One
 * test feeds a picked file back through the activity result, then checks the stored record and the
 * relisted document. The other leaves the file out and checks that a toast appears and no service
 * is started.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Staff upload a document for a child, and the child's document list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChildDocumentsTest extends BackendTest {

    /**
     * Gives each test a fresh folder for the file handed back as the picker's result; JUnit
     * removes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The child profile's "more" menu, "documents" entry (MultiMenuClickListener type 1, item_menu_child_docs). */
    private static Activity openDocuments() {
        // Checking the component class name stops the test early if the menu entry starts some
        // other screen.
        Intent intent = ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.item_menu_child_docs);
        assertEquals(ChildDocumentActivity.class.getName(), intent.getComponent().getClassName());
        return AppScreens.start(intent);
    }

    /** The add button opens the upload form with the child's id and name. */
    private static Activity openUpload(Activity documents) {
        documents.findViewById(R.id.toolbar_btn_right).performClick();
        Intent add = shadowOf(documents).getNextStartedActivity();
        // The child's id travels under the extra key intent_injury_child; the assertion pins both
        // that key and the seeded id ch1.
        assertEquals("ch1", add.getStringExtra("intent_injury_child"));
        return AppScreens.start(add);
    }

    @Test
    public void uploadedDocumentIsListed() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity upload = openUpload(openDocuments());
        ((EditText) upload.findViewById(R.id.upload_child_document_tv_title)).setText("Immunisation certificate");
        // The picker (request 108) hands back the picked file.
        upload.findViewById(R.id.upload_child_document_imv_media).performClick();
        // Clicking the media view starts an activity for result; the shadow keeps that request so
        // a result can be delivered back to the form as if a picker had answered.
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        File file = folder.newFile("certificate.jpg");
        // A small non-empty payload is written so the picked file has content.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, AppScreens.pickedPhoto(file));
        upload.findViewById(R.id.toolbar_btn_right).performClick();
        // Saving starts a service rather than uploading in the activity, and runStartedService is
        // called so that service's work takes place within the test.
        runStartedService(upload);

        // The form finishing marks the end of the upload; the stored-record checks come only after
        // it.
        assertTrue(await(upload::isFinishing));
        JsonObject stored = backend.records("children/documents").get(0);
        assertEquals("ch1", stored.get("ChildId").getAsString());
        // The stored MediaUrl must point at the test backend, showing that the file went to the
        // server rather than staying a local path.
        assertTrue(stored.get("MediaUrl").getAsString().startsWith(backend.url()));
        Activity documents = openDocuments();
        assertTrue(await(() -> AppScreens.describe(documents).contains("Immunisation certificate")));
    }

    @Test
    public void withoutAFileNothingIsUploaded() {
        signedIn("s1", "tkn-staff", "staff");
        Activity upload = openUpload(openDocuments());
        ((EditText) upload.findViewById(R.id.upload_child_document_tv_title)).setText("Immunisation certificate");
        upload.findViewById(R.id.toolbar_btn_right).performClick();
        // With no file attached, the form shows please_attach_file and starts no service, so the
        // next started service is null.
        assertEquals(upload.getString(R.string.please_attach_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).getNextStartedService());
    }
}
