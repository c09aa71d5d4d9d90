/*
 * Turns the chosen search-menu title into the library activity's filter string and then clears the
 * library search view. Titles that equal the localized "all", "borrowed" or "available" strings
 * are lower-cased. Any other title becomes a category filter. Unlike FilterMenuClickListener, it
 * calls no load method itself, and it always returns true.
 */
package app.ui.listing;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.view.searchview.SearchView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import ids.ViewIds;

public final class SearchMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final LibraryActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        LibraryActivity libraryActivity = this.activity;
        int i = LibraryActivity.NO_VALUE;
        Intrinsics.checkNotNullParameter(libraryActivity, "this$0");
        // The matching below compares the exact title with each localized string, so titles that
        // differ in case or spacing are treated as categories.
        String obj = item.getTitle().toString();
        // Status entries are stored lower-cased, anything else is a category
        if (Intrinsics.areEqual(obj, libraryActivity.getString(R.string.all)) || Intrinsics.areEqual(obj, libraryActivity.getString(R.string.borrowed)) || Intrinsics.areEqual(obj, libraryActivity.getString(R.string.available))) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Lower-casing uses the default locale, e.g. "Available" becomes "available".
            String lowerCase = obj.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            obj = lowerCase;
        } else {
            // The title is kept as it is after the prefix, e.g. "Science" becomes
            // "category_Science".
            obj = Intrinsics.stringPlus("category_", obj);
        }
        // The filter is assigned before the search view is cleared.
        libraryActivity.filter = obj;
        ((SearchView) libraryActivity.findCachedViewById(ViewIds.library_list_search_view)).clear();
        return true;
    }

    public SearchMenuClickListener(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }
}
