package au.com.dortelio.ui.editmedia;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user presses a media cell long enough to drag it.
 */
public interface MediaDragCallbacks {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
