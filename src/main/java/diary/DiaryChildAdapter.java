/*
 * Shows the children of a diary entry by name. On each bind the row gets a ClickDispatcher built
 * from this adapter, the child and the holder. At creation each holder receives the adapter's
 * current positionMapper.
 */
package diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;
import positions.PositionMapper;

/**
 * Children of a diary entry; a tap tells the listener the child and, through the holder's
 * positionMapper, its position in the underlying list (-1 without one).
 */
public class DiaryChildAdapter extends RecyclerView.Adapter<DiaryChildAdapter.DiaryChildViewHolder> {

    public final Context context;
    public final List<UserEntity> items;
    public ItemClickListener listener;
    public PositionMapper positionMapper;

    public DiaryChildAdapter(Context context, List<UserEntity> items, ItemClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so counting and binding never meet null. A non-null
        // list is kept by reference, so the caller's changes show after a notify.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DiaryChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DiaryChildViewHolder holder = new DiaryChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_row, parent, false));
        // The mapper is copied at creation time: assigning positionMapper on the adapter later
        // does not reach holders that already exist.
        holder.positionMapper = positionMapper;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryChildViewHolder holder, int position) {
        UserEntity child = items.get(position);
        holder.titleView.setText(child.getName());
        // A new listener is made on every bind, because a reused holder may now show a different
        // child; this ties each tap to the child currently on screen.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, child, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class DiaryChildViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public PositionMapper positionMapper;

        public DiaryChildViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.item_diary_row_tv_title);
        }
    }
}
