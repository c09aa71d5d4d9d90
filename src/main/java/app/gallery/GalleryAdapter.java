/*
 * Binds media items to a grid of thumbnails with a check box, keeping each item's selection in the
 * item itself. Binding reads isSelected to set the box and dim the thumb. A tap is routed through
 * ClickDispatcher with the adapter, holder and row view, and refreshItem rebinds one row.
 * getSelectedItems collects the checked items for the caller.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.media.ImageDisplayer;
import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.RectangleImageView;
import listener.ItemClickListener;

/**
 * The device's media as a grid with a check box each. selectionMode allows one checked item;
 * otherwise up to 10 (20 with the gallery-20 setting). A tap toggles the item (ClickDispatcher
 * kind 5), which then tells itemClickListener.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    public final Context context;
    /**
     * May be null, which counts as an empty grid.
     */
    public List<MediaEntity> items;
    public final boolean selectionMode;
    public final ItemClickListener itemClickListener;

    public GalleryAdapter(Context context, List<MediaEntity> items, boolean selectionMode, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectionMode = selectionMode;
        this.itemClickListener = listener;
    }

    /**
     * Does not notify the adapter; the caller must refresh the rows itself.
     */
    public void setItems(List<MediaEntity> items) {
        this.items = items;
    }

    /** The checked items in list order. */
    public ArrayList<MediaEntity> getSelectedItems() {
        // A null list gives an empty result.
        ArrayList<MediaEntity> selected = new ArrayList<>();
        if (items != null) {
            for (MediaEntity media : items) {
                if (media.isSelected()) {
                    selected.add(media);
                }
            }
        }
        return selected;
    }

    /** A media's selection changed (app.ui.clicks.ClickDispatcher kind 5): its thumb is dimmed while selected. */
    public void onItemSelected(MediaEntity media, View thumb) {
        // Also called on every bind, so a recycled row never keeps another item's dimming.
        thumb.setAlpha(media.isSelected() ? 0.6f : 1f);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        MediaEntity media = items.get(position);
        // The box mirrors the item's flag on each bind rather than keeping its own state.
        holder.checkBox.setChecked(media.isSelected());
        onItemSelected(media, holder.thumb);
        String source = media.getThumbnail() != null ? media.getThumbnail() : media.getData();
        // PDFs and items with neither a thumbnail nor data get the placeholder and no play icon;
        // otherwise the thumbnail is preferred over the data path.
        if ("pdf".equals(media.getMediaType()) || source == null) {
            holder.thumb.setImageResource(R.drawable.imv_placeholder_square);
            holder.play.setVisibility(View.GONE);
        } else {
            new ImageDisplayer(1).display(context, source, 1, R.drawable.imv_placeholder_square, holder.thumb, holder.play, null);
        }
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final RectangleImageView thumb;
        public final ImageView play;
        public final CheckBox checkBox;

        public GalleryViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.item_gallery_imv_thumb);
            play = view.findViewById(R.id.item_gallery_btn_play);
            checkBox = view.findViewById(R.id.item_gallery_cb);
            // The box cannot take taps itself, so touches reach the row's listener and the box
            // only reflects isSelected.
            checkBox.setClickable(false);
            view.setOnClickListener(new ClickDispatcher(GalleryAdapter.this, this, view));
        }
    }
}
