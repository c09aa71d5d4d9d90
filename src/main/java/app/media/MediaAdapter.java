/*
 * Adapter listing media entities as single-line rows that show each title. The constructor stores
 * the context and click listener in BaseAdapter's fields, and items are read from adapterItems at
 * bind time.
 */
package app.media;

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
 * Media items one a row; a tap goes to itemClickListener with the item.
 */
public class MediaAdapter extends BaseAdapter<MediaEntity, MediaAdapter.MediaHolder> {

    public MediaAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches the row itself.
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        MediaEntity item = adapterItems.get(position);
        holder.title.setText(item.getTitle());
    }

    public final class MediaHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public MediaHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The row and the title each get their own listener, built from the adapter and this
            // holder. Once the title has a click listener it takes taps on itself, so the row's
            // handler only sees taps outside the title.
            view.setOnClickListener(new ClickHandler(MediaAdapter.this, this));
            title.setOnClickListener(new ClickDispatchListener(MediaAdapter.this, this));
        }
    }
}
