package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.view.searchview.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 61: the library lists the centre's books, and a search narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends BackendTest {

    @Test
    public void searchNarrowsTheBookList() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertTrue(await(() -> AppScreens.describe(library).contains("The Very Busy Wombat")
                && AppScreens.describe(library).contains("Counting Possums")));
        // Latest first; the sort button orders by title.
        assertTrue(AppScreens.describe(library).indexOf("The Very Busy Wombat") < AppScreens.describe(library).indexOf("Counting Possums"));
        library.findViewById(R.id.toolbar_btn_filter).performClick();
        assertTrue(await(() -> AppScreens.describe(library).indexOf("Counting Possums") < AppScreens.describe(library).indexOf("The Very Busy Wombat")));

        EditText search = ((SearchView) library.findViewById(R.id.library_list_search_view)).getSearchView();
        search.setText("possum");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(await(() -> !AppScreens.describe(library).contains("The Very Busy Wombat")));
        assertTrue(AppScreens.describe(library).contains("Counting Possums"));
    }

    @Test
    public void shortSearchSendsNoRequest() {
        signedIn("p1", "tkn-parent", "parent");
        Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertTrue(await(() -> AppScreens.describe(library).contains("Counting Possums")));

        EditText search = ((SearchView) library.findViewById(R.id.library_list_search_view)).getSearchView();
        search.setText("zz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        int[] rounds = {0};
        await(() -> ++rounds[0] > 10);
        assertTrue(AppScreens.describe(library).contains("The Very Busy Wombat"));
    }
}
