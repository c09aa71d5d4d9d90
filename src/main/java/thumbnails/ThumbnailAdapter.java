/*
 * Binds a list of media entities to thumbnail rows. Each row loads the media's thumbnail, or its
 * full URL when it has no thumbnail, and gets as click handler a ClickDispatcher built from this
 * adapter, the holder and the row view. The list passed in is kept as the backing list, not
 * copied, so changes the caller makes to it show after a notify call.
 */
package thumbnails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;
import utils.ImageLoader;

/** A strip of media thumbnails; a tap tells the listener the media and its position. */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    public final Context context;
    public final List<MediaEntity> items;
    public ItemClickListener listener;

    public ThumbnailAdapter(Context context, List<MediaEntity> items, ItemClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        MediaEntity media = items.get(position);
        // Only a null thumbnail falls back to the full URL; an empty thumbnail string is still
        // passed to the loader.
        String url = media.getThumbnail() != null ? media.getThumbnail() : media.getUrl();
        ImageLoader.loadImage(context, holder.imageView, url);
        // A fresh click handler is set on every bind, replacing the one from the holder's earlier
        // position.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, holder, holder.itemView));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ThumbnailViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ViewIds.item_thumbnail_imv);
        }
    }
}
