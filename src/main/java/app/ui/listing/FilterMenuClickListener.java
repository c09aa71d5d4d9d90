/*
 * Turns a popup-menu choice into a filter on one of three screens and then reloads that screen.
 * The constructor that is used fixes both kind and target, so the cast in each branch always
 * matches the object stored. Library entries store the lower-cased item title. Notification
 * entries map the item id to a fixed string. Attendance entries store the condensed title as a
 * view tag. Every branch returns true, so the menu treats the click as consumed.
 */
package app.ui.listing;

import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;

import kotlin.jvm.internal.Intrinsics;

import notifications.NotificationsFragment;

import java.util.Locale;

import ids.ViewIds;

public final class FilterMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    // 0: library status filter, 1: notification filter, 2: attendance tag filter
    public final int kind;
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Any kind other than 0 or 1 falls to the attendance branch; only the constructors set
        // kind, and they never set another value.
        switch (kind) {
            case 0:
                LibraryActivity libraryActivity = (LibraryActivity) this.target;
                int i = LibraryActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(libraryActivity, "this$0");
                String obj = menuItem.getTitle().toString();
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                // The result depends on the device's default locale, e.g. a title "Borrowed"
                // becomes "borrowed".
                String lowerCase = obj.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                libraryActivity.filter = lowerCase;
                libraryActivity.loadLibraryItems(false);
                return true;
            case 1:
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.target;
                int i2 = NotificationsFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(notificationsFragment, "this$0");
                int itemId = menuItem.getItemId();
                // Nested ternary: task id gives "admin", staff id gives "staff", post id gives
                // "post", and any other id gives "-".
                String string = itemId != R.id.notification_filter_task ? itemId != R.id.notification_filter_staff ? itemId != R.id.notification_filter_post ? "-" : "post" : "staff" : "admin";
                notificationsFragment.filter = string;
                notificationsFragment.onRefreshing(false);
                return true;
            default:
                AttendancesFragment attendancesFragment = (AttendancesFragment) this.target;
                int i3 = AttendancesFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(attendancesFragment, "this$0");
                // This branch keeps the choice only as the tag on the report list's tag image
                // view, not in a fragment field, before loadAttendances(false) runs.
                CharSequence r = menuItem.getTitleCondensed();
                ((ImageView) attendancesFragment.findViewCached(ViewIds.report_list_imv_tag)).setTag(r);
                attendancesFragment.loadAttendances(false);
                return true;
        }
    }

    /**
     * Each constructor pairs the kind code with its target type; this one sets 0 for the library
     * activity.
     */
    public FilterMenuClickListener(LibraryActivity target) {
        kind = 0;
        this.target = target;
    }

    public FilterMenuClickListener(AttendancesFragment target) {
        kind = 2;
        this.target = target;
    }

    public FilterMenuClickListener(NotificationsFragment target) {
        kind = 1;
        this.target = target;
    }
}
