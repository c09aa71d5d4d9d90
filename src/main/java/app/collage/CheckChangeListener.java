/*
 * Listens to a media row's checkbox. The new state is stored on that row's MediaEntity, then the
 * adapter's ItemClickListener gets the comma-joined URLs of every item, checked or not, plus the
 * checkbox and the row position.
 */
package app.collage;

import android.widget.CompoundButton;

import au.com.dortelio.entity.MediaEntity;

import listener.ItemClickListener;

import java.util.Objects;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MediaAdapter adapter;
    public final MediaAdapter.MediaViewHolder holder;

    public CheckChangeListener(MediaAdapter mediaAdapter, MediaAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = mediaAdapter;
        this.holder = mediaViewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        MediaAdapter mediaAdapter = this.adapter;
        MediaAdapter.MediaViewHolder mediaViewHolder = this.holder;
        // The holder must be bound. An unbound holder reports position -1, and get then throws.
        Object obj = mediaAdapter.adapterItems.get(mediaViewHolder.getAdapterPosition());
        ((MediaEntity) obj).setChecked(z);
        ItemClickListener itemClickListener = mediaAdapter.itemClickListener;
        Objects.requireNonNull(itemClickListener);
        String mediaUrls = mediaAdapter.getMediaUrls();
        itemClickListener.onItemClick(mediaUrls, compoundButton, mediaViewHolder.getAdapterPosition());
    }
}
