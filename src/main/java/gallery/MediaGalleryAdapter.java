package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import app.media.ImageDisplayer;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.editmedia.MediaDragCallbacks;
import au.com.dortelio.ui.view.RectangleImageView;
import listener.ItemClickListener;

/**
 * The chosen media of a post as a grid (EditMediaActivity). An entry without thumbnail is the
 * empty "add" slot. A tap on any cell is told to the host (ItemClickListener), a long press starts
 * dragging the cell (MediaDragCallbacks), and the cross removes the entry (ClickHandler kind 11).
 */
public final class MediaGalleryAdapter extends BaseAdapter<MediaEntity, MediaGalleryAdapter.MediaGalleryViewHolder> {

    public MediaGalleryAdapter(Context context) {
        this.context = context;
        if (context instanceof ItemClickListener) {
            this.itemClickListener = (ItemClickListener) context;
        }
    }

    /** The chosen media in their current order, without the empty "add" slot. */
    public ArrayList<MediaEntity> getItems() {
        ArrayList<MediaEntity> media = new ArrayList<>();
        for (MediaEntity entry : adapterItems) {
            if (!isEmptySlot(entry)) {
                media.add(entry);
            }
        }
        return media;
    }

    /** A copy of every entry, the "add" slot too, that setItems can take back safely. */
    public ArrayList<MediaEntity> copyItems() {
        return new ArrayList<>(adapterItems);
    }

    /** Moves an entry while it is dragged; the empty "add" slot stays last. */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= adapterItems.size() || to >= adapterItems.size()) {
            return;
        }
        if (isEmptySlot(adapterItems.get(from)) || isEmptySlot(adapterItems.get(to))) {
            return;
        }
        Collections.swap(adapterItems, from, to);
        notifyItemMoved(from, to);
    }

    private static boolean isEmptySlot(MediaEntity media) {
        return media.getThumbnail() == null || media.getThumbnail().length() == 0;
    }

    @Override
    public MediaGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_gallery, parent, false);
        return new MediaGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaGalleryViewHolder holder, int position) {
        MediaEntity media = adapterItems.get(position);
        if (isEmptySlot(media)) {
            holder.thumb.setImageResource(R.drawable.ic_media_add);
            holder.remove.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
        } else {
            holder.remove.setVisibility(View.VISIBLE);
            new ImageDisplayer(1).display(context, media.getThumbnail(), 1, R.drawable.imv_placeholder_square,
                    holder.thumb, holder.play, null);
        }
    }

    public final class MediaGalleryViewHolder extends RecyclerView.ViewHolder {
        public final RectangleImageView thumb;
        public final ImageView remove;
        public final ImageView play;

        public MediaGalleryViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.item_media_gallery_imv_thumb);
            remove = view.findViewById(R.id.item_media_gallery_btn_remove);
            play = view.findViewById(R.id.item_media_gallery_btn_play);
            remove.setOnClickListener(new ClickHandler(this, MediaGalleryAdapter.this));
            thumb.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(adapterItems.get(position), v, position);
                }
            });
            thumb.setOnLongClickListener(v -> {
                if (context instanceof MediaDragCallbacks) {
                    ((MediaDragCallbacks) context).onStartDrag(this);
                }
                return true;
            });
        }
    }
}
