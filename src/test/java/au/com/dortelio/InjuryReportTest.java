/*
 * Takes an injury report from creation through to the parent's signature. Staff open the report
 * form from Ava's profile menu, fill in the location, sign, attach a photo from a temporary file,
 * and send through the confirm dialog; two uploads then run before the tasks/injuryreport record
 * is checked. The report is then opened from the staff side menu, edited, and handed back with a
 * result to the view that started the editor. Next the parent signs in, reaches the report through
 * Ava's profile, is refused until signing, then signs and sends. Finally the parent finds it
 * read-only in the child's report list.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.SignatureView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Staff create an injury report for a child and open it from the side menu's list; the parent opens it from the side menu's child and signs it. */
@RunWith(RobolectricTestRunner.class)
public class InjuryReportTest extends BackendTest {

    /**
     * A fresh folder for each test holds the picked photo file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The child profile's "more" menu, "injury report" entry (MultiMenuClickListener type 1). */
    private static Activity openReport() {
        // Signing in here makes every caller of openReport start as the staff user s1.
        signedIn("s1", "tkn-staff", "staff");
        return AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.child_detail_more_create_report));
    }

    /** Sends the form and answers the confirm dialog (DialogClickHandler type 1 uploads the signatures). */
    private static void send(Activity report) {
        report.findViewById(R.id.toolbar_btn_filter).performClick();
        // The latest alert is the confirm dialog, and its positive button answers yes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the upload the screen starts next, once the previous answer has been handled. */
    private static void runNextUpload(Activity activity) throws Exception {
        // peek leaves the queued service in place for runStartedService to take, so the wait does
        // not consume it.
        assertTrue(await(() -> shadowOf(activity).peekNextStartedService() != null));
        runStartedService(activity);
    }

    @Test
    public void reportWithAPhotoIsSignedByTheParent() throws Exception {
        Activity report = openReport();
        ((EditText) report.findViewById(R.id.injury_report_edt_incident_loc)).setText("Sandpit");
        Taps.sign(((SignatureView) report.findViewById(R.id.injury_report_staff_sign)).getSignaturePad());
        // The media row opens the picker (request 108), which hands back the picked photo.
        report.findViewById(R.id.injury_report_rl_media).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        File photo = folder.newFile("knee.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, AppScreens.pickedPhoto(photo));
        // Takes the next plain started activity off the queue, so that later reads of started
        // activities do not return it.
        shadowOf(report).getNextStartedActivity();
        send(report);
        runNextUpload(report);
        // Two uploads run in turn, and afterwards both MediaUrl and PersonCompletingSignature
        // point at the backend.
        runNextUpload(report);

        // A size of 1 means a single saved report, not one record per upload.
        assertTrue(await(() -> backend.records("tasks/injuryreport").size() == 1));
        JsonObject saved = backend.records("tasks/injuryreport").get(0);
        assertEquals("ch1", saved.get("ChildId").getAsString());
        assertTrue(saved.get("MediaUrl").getAsString().startsWith(backend.url()));
        assertTrue(saved.get("PersonCompletingSignature").getAsString().startsWith(backend.url()));
        // The witness never signed, so the witness signature is stored as an empty string.
        assertEquals("", saved.get("WitnessSignature").getAsString());
        assertTrue(await(report::isFinishing));

        // The side menu's injury reports list it; its row opens it, and its reporter may edit it.
        Activity list = fromStaffMenu("Injury reports");
        ViewGroup rows = list.findViewById(R.id.incident_list_ll_items);
        // Only the one report is expected in the list.
        assertTrue(await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();
        Activity staffView = AppScreens.start(shadowOf(list).getNextStartedActivity());
        assertTrue(AppScreens.describe(staffView).contains("Sandpit"));
        staffView.findViewById(R.id.toolbar_btn_filter).performClick();
        // The filter button starts the editor for result, so the editor's answer can be given back
        // to this view.
        ShadowActivity.IntentForResult edit = shadowOf(staffView).getNextStartedActivityForResult();
        assertEquals(InjuryReportActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The edited location shows on the report view the editor returns to, without reopening it.
        Activity editor = AppScreens.start(edit.intent);
        EditText location = editor.findViewById(R.id.injury_report_edt_incident_loc);
        // The editor opens with the stored location before it is changed.
        assertTrue(await(() -> "Sandpit".equals(location.getText().toString())));
        location.setText("Slide");
        // A staff signature is drawn again on the editor before it sends.
        Taps.sign(((SignatureView) editor.findViewById(R.id.injury_report_staff_sign)).getSignaturePad());
        send(editor);
        // A single upload runs for the edit.
        runNextUpload(editor);
        assertTrue(await(editor::isFinishing));
        // Gives the editor's result back to the staff view as the answer to the edit request.
        shadowOf(staffView).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(await(() -> AppScreens.describe(staffView).contains("Slide")));

        // The parent taps the child in the side menu; the profile opens the unsigned report.
        signedIn("p1", "tkn-parent", "parent");
        Activity profile = ChildProfileMenu.ava();
        // The profile is expected to start the report without any tap, because the parent has an
        // unsigned report.
        Intent opened = AppScreens.awaitNextStarted(profile);
        assertNotNull("the profile opened no report", opened);
        Activity detail = AppScreens.start(opened);
        assertEquals(InjuryDetailActivity.class, detail.getClass());
        assertTrue(AppScreens.describe(detail), AppScreens.describe(detail).contains("Slide"));

        ((EditText) detail.findViewById(R.id.injury_detail_edt_parent_name)).setText("Pat");
        ((EditText) detail.findViewById(R.id.injury_detail_edt_parent_date)).setText("2026-12-16");
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        // Name and date alone are refused, and the toast asks for the signature.
        assertEquals(detail.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        Taps.sign(((SignatureView) detail.findViewById(R.id.injury_detail_parent_sign)).getSignaturePad());
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        // Only one upload runs this time, for the parent's signature.
        runNextUpload(detail);

        assertTrue(await(() -> backend.records("tasks/injuryreport").get(0).has("ParentSignature")));
        JsonObject signed = backend.records("tasks/injuryreport").get(0);
        assertTrue(signed.get("ParentSignature").getAsString().startsWith(backend.url()));
        // ParentNotified holds the typed name, and ParentNotifiedDateTime holds the typed date.
        assertEquals("Pat", signed.get("ParentNotified").getAsString());
        assertEquals("2026-12-16", signed.get("ParentNotifiedDateTime").getAsString());
        assertTrue(await(detail::isFinishing));

        // Reopened from the child's reports (the profile's "more" menu), the signed report offers no send.
        Activity reports = AppScreens.start(ChildProfileMenu.choose(ChildProfileMenu.ava(), R.id.child_detail_more_view_incident_report));
        RecyclerView reportRows = reports.findViewById(R.id.report_listing_detail_rv);
        // The child's report list holds one row.
        assertTrue(await(() -> reportRows.getChildCount() == 1));
        reportRows.getChildAt(0).performClick();
        Activity reopened = AppScreens.start(shadowOf(reports).getNextStartedActivity());
        // A signed report hides the send button, and the stored name and date fill their fields.
        assertEquals(View.GONE, reopened.findViewById(R.id.toolbar_btn_right).getVisibility());
        assertEquals("Pat", ((EditText) reopened.findViewById(R.id.injury_detail_edt_parent_name)).getText().toString());
        assertEquals("2026-12-16", ((EditText) reopened.findViewById(R.id.injury_detail_edt_parent_date)).getText().toString());
    }

    @Test
    public void anUnsignedReportIsNotSent() {
        Activity report = openReport();
        report.findViewById(R.id.toolbar_btn_filter).performClick();
        // Without a staff signature, the filter button shows must_sign_signature, and no
        // tasks/injuryreport/add record exists.
        assertEquals(report.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("tasks/injuryreport/add").isEmpty());
    }
}
