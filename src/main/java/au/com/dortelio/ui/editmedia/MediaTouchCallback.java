package au.com.dortelio.ui.editmedia;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import gallery.MediaGalleryAdapter;

/**
 * Lets the media grid be reordered by dragging in any direction; nothing is swiped away. Drags
 * start from a long press (MediaDragCallbacks), not from the helper itself.
 */
public final class MediaTouchCallback extends ItemTouchHelper.Callback {
    private final MediaGalleryAdapter adapter;

    public MediaTouchCallback(MediaGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
