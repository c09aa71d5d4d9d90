/*
 * Binds each UserEntity to a check row showing its name and its checked flag. Taps are not handled
 * here; every holder hands its clicks to a ClickHandler built with this adapter and the holder.
 */
package childlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Children with a check box each; a tap ticks or unticks the whole room of the tapped child.
 */
public class ChildListAdapter extends BaseAdapter<UserEntity, ChildListAdapter.UserSelectViewHolder> {
    /** While set, taps do not tick rooms. */
    public boolean selectionMode;
    /** The children shown; a tap ticks every child of the tapped child's room. */
    public List<UserEntity> users;

    /**
     * context and itemClickListener are fields inherited from BaseAdapter, set here for later use.
     */
    public ChildListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public void setItems(List<? extends UserEntity> items) {
        super.setItems(items);
        // After each setItems, users and the base class's adapterItems refer to the same list, so
        // changes to one show in the other.
        users = adapterItems;
    }

    @NonNull
    @Override
    public UserSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserSelectViewHolder holder, int position) {
        // The check state comes from the entity, not from the widget. Ticking must therefore
        // change isChecked on the items and rebind the rows to show it.
        UserEntity item = adapterItems.get(position);
        holder.title.setText(item.getName());
        ((CheckBox) holder.itemView.findViewById(R.id.item_simple_row_cb)).setChecked(item.isChecked());
    }

    public final class UserSelectViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public UserSelectViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Attached once per holder at creation. The handler receives the holder rather than a
            // fixed item, because holders are reused for other positions.
            view.setOnClickListener(new ClickHandler(ChildListAdapter.this, this));
        }
    }
}
