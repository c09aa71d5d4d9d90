/*
 * Binds CasualEntity rows from BaseAdapter's adapterItems, filled through setItems. Each view
 * holder registers itself as its row's click listener and forwards the tapped entity to
 * itemClickListener.
 */
package casual;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;

/**
 * Rows of booked casual days (child, room, date). A tap on a row hands its CasualEntity to the
 * listener, which cancels that booking.
 */
public final class CasualListAdapter extends BaseAdapter<CasualEntity, CasualListAdapter.CasualViewHolder> {

    /**
     * The listener may be null, and then taps do nothing.
     */
    public CasualListAdapter(List<CasualEntity> entities, ItemClickListener listener) {
        setItems(entities);
        itemClickListener = listener;
    }

    @Override
    public CasualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CasualViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_casual, parent, false));
    }

    @Override
    public void onBindViewHolder(CasualViewHolder holder, int position) {
        // position indexes adapterItems, the list given to setItems.
        CasualEntity entity = adapterItems.get(position);
        holder.nameView.setText(entity.getChildName());
        holder.roomView.setText(entity.getRoomName());
        holder.dateView.setText(entity.getAttendanceDate());
    }

    public final class CasualViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView roomView;
        public final TextView dateView;

        public CasualViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.item_casual_tv_name);
            roomView = itemView.findViewById(ViewIds.item_casual_tv_room);
            dateView = itemView.findViewById(ViewIds.item_casual_tv_date);
            // The listener is registered once, when the holder is created, and is not set again on
            // bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time because the holder may since have been rebound to
            // another row. NO_POSITION (-1), which is returned while the layout is changing, is
            // skipped so that adapterItems.get never gets -1.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(adapterItems.get(position), view, position);
            }
        }
    }
}
