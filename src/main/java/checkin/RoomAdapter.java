/*
 * Shows one row per room from BaseAdapter's adapterItems. Each row's click calls the activity's
 * onItemClick directly, not BaseAdapter's item listener.
 */
package checkin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import java.util.List;

import ids.ViewIds;

/** Rows of rooms; a tap asks the activity (the item listener) to confirm the check-in. */
public final class RoomAdapter extends BaseAdapter<RoomEntity, RoomAdapter.RoomHolder> {
    public final StaffCheckInActivity activity;

    public RoomAdapter(StaffCheckInActivity activity, List<RoomEntity> rooms) {
        this.activity = activity;
        // BaseAdapter's context field is set to the activity as well.
        this.context = activity;
        setItems(rooms);
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        holder.nameView.setText(adapterItems.get(position).getRoomName());
    }

    public final class RoomHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public RoomHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_room_tv_name);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the room it shows now.
            view.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // pos >= 0 filters out NO_POSITION (-1), which is returned while the layout is
                // changing.
                if (pos >= 0) {
                    activity.onItemClick(adapterItems.get(pos), v, pos);
                }
            });
        }
    }
}
