/*
 * Tests the centre's book library from the parent and staff screens. Each test opens the library,
 * waits for the books to be listed and reads the screen as text through AppScreens.describe. The
 * before helper compares two titles' positions on screen to check sort order. The pick helper
 * opens the filter popup and picks an entry by its title. The tests cover sorting, searching,
 * filtering by category or state, adding a book as staff, and sending reviews.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.view.searchview.SearchView;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The library lists the centre's books, and a search narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends BackendTest {

    /** The parent menu's "Library" row, from the launcher. */
    private static Activity open() {
        // Tapping the parent menu's Library row must start LibraryActivity, which the cast in pick
        // relies on.
        Activity library = AppScreens.start(WebPagesTest.parentMenu(RuntimeEnvironment.getApplication().getString(R.string.library)));
        assertEquals(LibraryActivity.class, library.getClass());
        return library;
    }

    @Test
    public void searchNarrowsTheBookList() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = open();
        // The books arrive after the screen opens, so the test waits until both titles are listed.
        assertTrue(await(() -> AppScreens.describe(library).contains("The Very Busy Wombat")
                && AppScreens.describe(library).contains("Counting Possums")));
        // Latest first; the sort button orders by title.
        assertTrue(AppScreens.describe(library).indexOf("The Very Busy Wombat") < AppScreens.describe(library).indexOf("Counting Possums"));
        // toolbar_btn_filter is the sort button; pressing it puts titles in alphabetical order.
        library.findViewById(R.id.toolbar_btn_filter).performClick();
        assertTrue(await(() -> AppScreens.describe(library).indexOf("Counting Possums") < AppScreens.describe(library).indexOf("The Very Busy Wombat")));

        // The search text goes into the EditText inside the custom SearchView.
        EditText search = ((SearchView) library.findViewById(R.id.library_list_search_view)).getSearchView();
        search.setText("possum");
        // Sending IME_ACTION_SEARCH acts as the keyboard's search key, which starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(await(() -> !AppScreens.describe(library).contains("The Very Busy Wombat")));
        assertTrue(AppScreens.describe(library).contains("Counting Possums"));
    }

    @Test
    public void shortSearchSendsNoRequest() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = open();
        assertTrue(await(() -> AppScreens.describe(library).contains("Counting Possums")));

        EditText search = ((SearchView) library.findViewById(R.id.library_list_search_view)).getSearchView();
        // "zz" is two letters; the wombat title still showing afterwards shows that no search
        // narrowed the list.
        search.setText("zz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // A one-element array lets the lambda change the counter. The condition turns true on its
        // eleventh evaluation, which only spends time so that any reply could arrive.
        int[] rounds = {0};
        await(() -> ++rounds[0] > 10);
        assertTrue(AppScreens.describe(library).contains("The Very Busy Wombat"));
    }

    /** The sort button orders the books by title; the filter popup keeps a category's or a state's books. */
    @Test
    public void sortAndFilterChangeTheList() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = open();
        // Newest first, then by title.
        assertTrue(await(() -> before(library, "The Very Busy Wombat", "Counting Possums")));
        library.findViewById(ViewIds.toolbar_btn_filter).performClick();
        assertTrue(await(() -> before(library, "Counting Possums", "The Very Busy Wombat")));

        // "Numbers" is a category, and only the possums book is in it.
        pick(library, "Numbers");
        assertTrue(await(() -> !AppScreens.describe(library).contains("The Very Busy Wombat")));
        assertTrue(AppScreens.describe(library).contains("Counting Possums"));

        // The borrowed state keeps the wombat book and drops the possums book.
        pick(library, library.getString(R.string.borrowed));
        assertTrue(await(() -> AppScreens.describe(library).contains("The Very Busy Wombat")
                && !AppScreens.describe(library).contains("Counting Possums")));
    }

    /** A book added by staff (title and author required) is listed with its ISBN among the available books, and under no category. */
    @Test
    public void addedBookIsAvailableWithItsIsbn() {
        // Only staff can add books, so this test signs in as staff "s1" and opens the library from
        // the staff menu.
        signedIn("s1", "tkn-staff", "staff");
        Activity library = fromStaffMenu("Library");
        // The library's right toolbar button opens the add-book screen.
        library.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(library).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_library_item_edt_isbn)).setText("9781760000003");
        ((EditText) add.findViewById(R.id.add_library_item_edt_title)).setText("Koala Goes Camping");
        // Without an author the book is not sent: the author field asks for it.
        add.findViewById(R.id.add_library_item_btn_submit).performClick();
        // getError() returns a CharSequence, so String.valueOf turns it into text to compare; with
        // no error it would read "null".
        assertEquals(add.getString(R.string.field_required), String.valueOf(((EditText) add.findViewById(R.id.add_library_item_edt_author)).getError()));
        ((EditText) add.findViewById(R.id.add_library_item_edt_author)).setText("J. Platypus");
        add.findViewById(R.id.add_library_item_btn_submit).performClick();
        assertTrue(await(add::isFinishing));

        // The library is opened again so the list is fetched afresh and includes the new book.
        Activity again = fromStaffMenu("Library");
        // The whole list is answered before the filter is picked, as a user sees it.
        assertTrue(await(() -> AppScreens.describe(again).contains("Koala Goes Camping")));
        // The available state keeps the new book and drops the borrowed wombat book.
        pick(again, again.getString(R.string.available));
        assertTrue(await(() -> AppScreens.describe(again).contains("ISBN:9781760000003")
                && !AppScreens.describe(again).contains("The Very Busy Wombat")));
        assertTrue(AppScreens.describe(again).contains("Koala Goes Camping"));
        // The new book was given no category, so picking "Numbers" hides it.
        pick(again, "Numbers");
        assertTrue(await(() -> !AppScreens.describe(again).contains("Koala Goes Camping")
                && AppScreens.describe(again).contains("Counting Possums")));
    }

    private static boolean before(Activity library, String first, String second) {
        String screen = AppScreens.describe(library);
        // contains(first) is needed because indexOf returns -1 for a missing title, which would
        // sort before anything. If only second is missing, its -1 makes the result false.
        return screen.contains(first) && screen.indexOf(first) < screen.indexOf(second);
    }

    /** A review typed on a book's page is sent with the book's id and stored. */
    @Test
    public void reviewIsSentFromTheBooksPage() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = open();
        RecyclerView books = library.findViewById(R.id.library_list_recycler_view);
        assertTrue(await(() -> Taps.row(books, "Counting Possums")));
        // Tapping a row starts the book's page, which the test then opens.
        Activity details = AppScreens.start(AppScreens.awaitNextStarted(library));
        assertTrue(await(() -> AppScreens.describe(details).contains("ISBN:9780000000028")));

        ((EditText) details.findViewById(ViewIds.details_edt_message)).setText("Loved counting along");
        details.findViewById(R.id.library_details_btn_review).performClick();

        assertTrue(await(() -> details.getString(R.string.review_added).equals(ShadowToast.getTextOfLatestToast())));
        // The first stored review carries the tapped book's id "b2".
        JsonObject review = backend.records("library/review").get(0);
        assertEquals("b2", review.get("BookId").getAsString());
        assertEquals("Loved counting along", review.get("Review").getAsString());

        // A second review of the same book is a record of its own.
        ((EditText) details.findViewById(ViewIds.details_edt_message)).setText("Too many possums");
        details.findViewById(R.id.library_details_btn_review).performClick();
        // The second review is sent without the screen closing, so the test waits for a second
        // stored row; the first row keeps its text.
        assertTrue(await(() -> backend.records("library/review").size() == 2));
        assertEquals("Loved counting along", backend.records("library/review").get(0).get("Review").getAsString());
        assertEquals("b2", backend.records("library/review").get(1).get("BookId").getAsString());
    }

    /** Opens the filter popup (the states, then the categories once answered) and picks the entry with the title. */
    private static void pick(Activity library, String title) {
        // Category entries exist only once getCategories() is non-null, so picking waits for them.
        assertTrue(await(() -> ((LibraryActivity) library).getCategories() != null));
        // toolbar_btn_video opens the filter popup.
        library.findViewById(R.id.toolbar_btn_video).performClick();
        // The latest popup window's content is the ListView of filter entries.
        ListView entries = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by their text, and the first match is clicked with position and
            // id both set to its index.
            if (title.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        // A title not in the popup fails the test instead of silently doing nothing.
        throw new AssertionError(title + " not offered");
    }
}
