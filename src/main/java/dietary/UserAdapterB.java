package dietary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.UserEntity;
import listener.ItemClickListener;

/** Rows of the allergies screen: a child's name, room and requirement. */
public final class UserAdapterB extends BaseAdapter<UserEntity, RecyclerView.ViewHolder> {

    public UserAdapterB(Context activity, List<UserEntity> items) {
        this.context = activity;
        // The screen must implement ItemClickListener.
        this.itemClickListener = (ItemClickListener) activity;
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UserEntity user = adapterItems.get(position);
        StringBuilder text = new StringBuilder(user.getName() == null ? "" : user.getName());
        if (user.getRoomName() != null) text.append("  (").append(user.getRoomName()).append(")");
        if (user.getTitle() != null) text.append("\n").append(user.getTitle());
        ((TextView) holder.itemView).setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterItems.get(at), view, at);
                }
            }
        });
    }
}
