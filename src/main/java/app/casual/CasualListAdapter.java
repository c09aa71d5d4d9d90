/*
 * Lists casual bookings in a RecyclerView, one simple row per item, with the row title taken from
 * the item's string form. Tap handling is set up once per holder by giving this adapter and the
 * holder to ClickDispatchListener.
 */
package app.casual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Casual bookings one a row; a tap goes to itemClickListener.
 */
public class CasualListAdapter extends BaseAdapter<BaseEntity, CasualListAdapter.ContactHolder> {

    public CasualListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        BaseEntity item = adapterItems.get(position);
        // String.valueOf prints "null" for a null item instead of throwing. Otherwise the title is
        // whatever the entity's toString returns.
        holder.title.setText(String.valueOf(item));
    }

    public final class ContactHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ContactHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is attached when the holder is created, not on each bind, so a recycled
            // row never collects extra listeners.
            view.setOnClickListener(new ClickDispatchListener(CasualListAdapter.this, this));
        }
    }
}
