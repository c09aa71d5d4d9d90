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

/** Job 63: a parent opens a centre document from the list and acknowledges it. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends BackendTest {

    @Test
    public void openedDocumentIsAcknowledged() {
        JsonObject document = new JsonObject();
        document.addProperty("Id", "d2");
        document.addProperty("DocId", "d2");
        document.addProperty("Name", "Nappy policy");
        document.addProperty("Title", "Nappy policy");
        document.addProperty("Document", backend.url() + "files/nappy.html");
        backend.put("centre/documents", document);
        signedIn("p1", "tkn-parent", "parent");

        Activity detail = open("Nappy policy");
        detail.findViewById(R.id.toolbar_btn_filter).performClick();

        assertTrue(await(() -> !backend.records("centre/documents/acknowledge").isEmpty()));
        JsonObject sent = backend.records("centre/documents/acknowledge").get(0);
        assertEquals("d2", sent.get("DocumentId").getAsString());
        assertEquals("p1", sent.get("Id").getAsString());
        // Opened again, the document no longer offers "Acknowledge".
        assertEquals(View.GONE, open("Nappy policy").findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    /** Job 63: a document with questions is answered on its question page; opened again, it no longer asks. */
    @Test
    public void answeredDocumentIsNotAskedAgain() {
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
        Activity asked = AppScreens.start(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        assertTrue(AppScreens.describe(asked).contains("Will you bring a sun hat?"));
        asked.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(asked::isFinishing));

        assertEquals(View.GONE, open("Sun safety").findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    /** The parent menu's documents list, and the document it opens for the row. */
    private static Activity open(String title) {
        Activity list = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.useful_document)));
        assertEquals(DocumentActivity.class, list.getClass());
        LinearLayout rows = list.findViewById(R.id.document_list_ll_documents);
        assertTrue(await(() -> Taps.row(rows, title)));
        return AppScreens.start(Shadows.shadowOf(list).getNextStartedActivity());
    }

    /** Job 63: a "new useful document" notification opens that document, fetched by its id. */
    @Test
    public void notifiedDocumentOpensByItsId() {
        JsonObject notice = new JsonObject();
        notice.addProperty("Id", "n9");
        notice.addProperty("Message", "New useful document: Sun protection policy");
        notice.addProperty("UsefulDocuments", "d1");
        notice.addProperty("Read", false);
        notice.addProperty("DateAdded", System.currentTimeMillis());
        backend.put("notifications", notice);
        signedIn("p1", "tkn-parent", "parent");
        Activity main = NotificationsTest.notificationsTab();
        androidx.recyclerview.widget.RecyclerView notices = main.findViewById(R.id.notifications_recycler_view);
        assertTrue(await(() -> Taps.row(notices, "New useful document: Sun protection policy")));

        Activity detail = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(DocumentDetailActivity.class, detail.getClass());
        assertTrue(await(() -> AppScreens.describe(detail).contains("Sun protection policy")));
    }
}
