package clicks;

import android.view.View;

import app.collage.MediaAdapter;
import listener.ItemClickListener;

/**
 * A tap on an album thumbnail: the adapter's listener gets the media at the holder's current
 * position, the tapped view and that position (ChildCollageActivity opens it in the preview).
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaAdapter.MediaViewHolder holder;
    public final View itemView;

    public ThumbnailClickListener(MediaAdapter adapter, MediaAdapter.MediaViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        ItemClickListener listener = adapter.itemClickListener;
        if (listener == null || position == -1) {
            return;
        }
        listener.onItemClick(adapter.adapterItems.get(position), view, position);
    }
}
