/*
 * Drives the parent's useful-documents screens against the test backend. Each test first puts a
 * document or notice into the backend's records, then signs the parent in, then opens the screens.
 * The list is reached through the parent side menu, and a row tap gives the start-for-result
 * request the detail screen is started from. The two-argument open returns that request rather
 * than starting it, so a test can later hand the detail's result back to the same list. The
 * notification test instead starts from the notifications tab and a plain start.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A parent opens a centre document from the list and acknowledges it; back in the list, it shows acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends BackendTest {

    @Test
    public void openedDocumentIsAcknowledged() {
        // Both Id and DocId carry d2, and the acknowledgement below is checked against DocumentId
        // "d2".
        JsonObject document = new JsonObject();
        document.addProperty("Id", "d2");
        document.addProperty("DocId", "d2");
        document.addProperty("Name", "Nappy policy");
        document.addProperty("Title", "Nappy policy");
        // The document body's address sits under the test backend's own files path.
        document.addProperty("Document", backend.url() + "files/nappy.html");
        backend.put("centre/documents", document);
        signedIn("p1", "tkn-parent", "parent");

        Activity list = list();
        // The request is kept, not only started, because its intent is needed again to give the
        // detail's result back to this list.
        ShadowActivity.IntentForResult opened = open(list, "Nappy policy");
        Activity detail = AppScreens.start(opened.intent);
        // On the detail screen the toolbar's filter button is the acknowledge action, and one
        // click should produce a centre/documents/acknowledge record.
        detail.findViewById(R.id.toolbar_btn_filter).performClick();

        assertTrue(await(() -> !backend.records("centre/documents/acknowledge").isEmpty()));
        JsonObject sent = backend.records("centre/documents/acknowledge").get(0);
        // The record names the document by DocumentId and the signed-in parent p1 by Id.
        assertEquals("d2", sent.get("DocumentId").getAsString());
        assertEquals("p1", sent.get("Id").getAsString());
        // Back in the same list, the document opened again no longer offers "Acknowledge".
        assertTrue(await(() -> Shadows.shadowOf(detail).getResultCode() == Activity.RESULT_OK));
        LinearLayout rows = list.findViewById(R.id.document_list_ll_documents);
        // The current first row is held so that a rebuilt list can be detected: a different view
        // object at index 0 means the rows were made again.
        View shown = rows.getChildAt(0);
        // Gives the detail's result code and intent to the list as the answer to the original
        // request, and the next assertion expects the rows to be rebuilt after it.
        Shadows.shadowOf(list).receiveResult(opened.intent, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        assertTrue(await(() -> rows.getChildAt(0) != shown));
        // Opening the same row again and starting its detail must leave the acknowledge button
        // GONE.
        assertEquals(View.GONE, AppScreens.start(open(list, "Nappy policy").intent).findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    /** A document with questions is answered on its question page; opened again, it no longer asks. */
    @Test
    public void answeredDocumentIsNotAskedAgain() {
        // With a Questions object present, the acknowledge button starts a question page for
        // result instead of sending at once.
        JsonObject questions = new JsonObject();
        questions.addProperty("Question1", "Will you bring a sun hat?");
        JsonObject document = new JsonObject();
        document.addProperty("Id", "d3");
        document.addProperty("DocId", "d3");
        document.addProperty("Title", "Sun safety");
        document.addProperty("Document", backend.url() + "files/sun.html");
        document.add("Questions", questions);
        backend.put("centre/documents", document);
        signedIn("p1", "tkn-parent", "parent");

        Activity detail = open("Sun safety");
        detail.findViewById(R.id.toolbar_btn_filter).performClick();
        // The question page is started from the detail's pending request, and its text must show
        // the single question.
        Activity asked = AppScreens.start(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        assertTrue(AppScreens.describe(asked).contains("Will you bring a sun hat?"));
        // The question page's right toolbar button answers it, and the test then waits for that
        // page to finish.
        asked.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(asked::isFinishing));

        // A fresh list and detail, opened after the answer, must hide the acknowledge button.
        assertEquals(View.GONE, open("Sun safety").findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    /** The parent menu's documents list, and the document it opens for the row. */
    private static Activity open(String title) {
        // Chains both helpers: a freshly opened list, the request made by tapping the titled row,
        // and that request's intent started as an activity.
        return AppScreens.start(open(list(), title).intent);
    }

    /** The parent menu's documents list. */
    private static Activity list() {
        // The menu row is found by the app's own useful_document string, so the test follows
        // whatever label the resources give it.
        Activity list = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.useful_document)));
        assertEquals(DocumentActivity.class, list.getClass());
        return list;
    }

    /** Taps the list's row; the document screen it asks for. */
    private static ShadowActivity.IntentForResult open(Activity list, String title) {
        LinearLayout rows = list.findViewById(R.id.document_list_ll_documents);
        // The tap is made inside await, so it can succeed once the rows have loaded.
        assertTrue(await(() -> Taps.row(rows, title)));
        // Callers start this request's intent, and they may later answer it with a result.
        return Shadows.shadowOf(list).getNextStartedActivityForResult();
    }

    /** A "new useful document" notification opens that document, fetched by its id. */
    @Test
    public void notifiedDocumentOpensByItsId() {
        JsonObject notice = new JsonObject();
        notice.addProperty("Id", "n9");
        notice.addProperty("Message", "New useful document: Sun protection policy");
        // d1 is not added by this test, yet the detail is expected to show its title, fetched by
        // that id.
        notice.addProperty("UsefulDocuments", "d1");
        notice.addProperty("Read", false);
        notice.addProperty("DateAdded", System.currentTimeMillis());
        backend.put("notifications", notice);
        signedIn("p1", "tkn-parent", "parent");
        Activity main = NotificationsTest.notificationsTab();
        androidx.recyclerview.widget.RecyclerView notices = main.findViewById(R.id.notifications_recycler_view);
        assertTrue(await(() -> Taps.row(notices, "New useful document: Sun protection policy")));

        // A notification tap makes a plain start, not one for result, so the intent is read with
        // getNextStartedActivity on the main screen.
        Activity detail = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(DocumentDetailActivity.class, detail.getClass());
        assertTrue(await(() -> AppScreens.describe(detail).contains("Sun protection policy")));
    }
}
