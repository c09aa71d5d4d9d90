/*
 * Lists SettingEntity items for a documents screen, one text row each, using the shared
 * item_simple_row layout.
 */
package app.documents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Documents one a row; a tap goes to itemClickListener.
 */
public class DocumentAdapter extends BaseAdapter<SettingEntity, DocumentAdapter.DocumentHolder> {

    /**
     * The context and click listener are kept in fields inherited from BaseAdapter.
     */
    public DocumentAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public DocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentHolder holder, int position) {
        SettingEntity item = adapterItems.get(position);
        // The row text is whatever the entity's toString returns; a null item shows "null".
        holder.title.setText(String.valueOf(item));
    }

    public final class DocumentHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public DocumentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is set once when the holder is made, not on each bind, and is given the
            // adapter and the holder rather than a fixed item.
            view.setOnClickListener(new ClickDispatchListener(DocumentAdapter.this, this));
        }
    }
}
