/*
 * Single-choice room list: each row shows a room name. Tapping a row stores that room in
 * selectedRoom and redraws every row, so only that row is grey.
 */
package room;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

/** Rooms to choose one from (the move-children-to-a-room dialog); a tap selects the row. */
public final class RoomAdapter extends BaseAdapter<RoomEntity, RoomAdapter.RoomHolder> {

    /** The tapped room, null until one is tapped. */
    public RoomEntity selectedRoom;

    /**
     * The rooms go to the base adapter's setItems, and no room starts selected.
     */
    public RoomAdapter(List<RoomEntity> rooms) {
        setItems(rooms);
    }

    public RoomEntity getSelectedRoom() {
        return selectedRoom;
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        RoomEntity room = adapterItems.get(position);
        holder.nameView.setText(room.getRoomName());
        // The highlight compares by reference, so after the list is replaced with new objects the
        // old selection matches no row. A re-fetched room with the same name stays transparent.
        holder.itemView.setBackgroundColor(room == selectedRoom ? Color.LTGRAY : Color.TRANSPARENT);
    }

    public final class RoomHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public RoomHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_room_tv_name);
            view.setOnClickListener(v -> {
                // getAdapterPosition is negative while the holder has no valid position, such as
                // during removal, so that tap is ignored.
                int pos = getAdapterPosition();
                if (pos >= 0) {
                    selectedRoom = adapterItems.get(pos);
                    // A full refresh rebinds every row, clearing the old highlight and drawing the
                    // new one. Tapping the selected row again keeps it selected.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
