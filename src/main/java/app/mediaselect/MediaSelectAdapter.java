/*
 * Adapter listing selectable media entities as single-line rows with their titles. The holder
 * keeps its whole row view as selectedView, and binding only sets the title, so nothing here
 * changes that view per item.
 */
package app.mediaselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Media to choose from; a tap on a row not yet chosen goes to itemClickListener.
 */
public class MediaSelectAdapter extends BaseAdapter<MediaEntity, MediaSelectAdapter.MediaSelectViewHolder> {

    public MediaSelectAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public MediaSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView adds the row itself.
        return new MediaSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaSelectViewHolder holder, int position) {
        MediaEntity item = adapterItems.get(position);
        holder.title.setText(item.getTitle());
    }

    public final class MediaSelectViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        /** Marks a row already chosen; chosen rows ignore taps. */
        public final View selectedView;

        public MediaSelectViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            selectedView = view;
            // The row's handler takes the holder first and the adapter second, while the title's
            // listener takes them the other way round. The title becomes clickable once its
            // listener is set, so it keeps its own taps from the row.
            view.setOnClickListener(new ClickHandler(this, MediaSelectAdapter.this));
            title.setOnClickListener(new ClickDispatchListener(MediaSelectAdapter.this, this));
        }
    }
}
