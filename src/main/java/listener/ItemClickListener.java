package listener;

import android.view.View;

/**
 * Told when a row or item of a list is tapped: the item, the tapped view and its position.
 */
public interface ItemClickListener {
    void onItemClick(Object item, View view, int position);

    /** A row tapped as a whole (the kiosk's child rows pass selected = true). */
    default void onItemClick(View view, int position, boolean selected) {
    }

    /** A button inside a row tapped (the kiosk's medication button). */
    default void onRowClicked(View view, int position) {
    }
}
