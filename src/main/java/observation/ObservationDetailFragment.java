/*
 * Adapter that lists tagged staff names followed by one extra "+" tile. The item count is the
 * staff count plus one, and the positions past the staff list have their own view type. Only that
 * last tile gets a click listener, through ClickDispatcher.
 */
package observation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import app.listener.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import listener.ItemClickListener;

/**
 * The staff tagged on a new diary entry, one tile each, and a last "+" tile that tells
 * itemClickListener (item null, position 0) to open the staff chooser.
 */
public final class ObservationDetailFragment extends BaseAdapter<UserEntity, ObservationDetailFragment.StaffHolder> {
    private static final int TYPE_STAFF = 0;
    private static final int TYPE_ADD = 1;

    public ObservationDetailFragment(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    public void setStaffs(List<UserEntity> staffs) {
        // Replaces rather than appends; a null list leaves only the "+" tile.
        adapterItems.clear();
        if (staffs != null) {
            adapterItems.addAll(staffs);
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the "+" tile, so an empty list still shows one tile; 3 staff give 4
        // items, with position 3 as the add tile.
        return adapterItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapterItems.size() ? TYPE_STAFF : TYPE_ADD;
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reflection_member, parent, false);
        // Only add-type holders get the listener. RecyclerView reuses holders per view type, so a
        // staff tile never carries it.
        if (viewType == TYPE_ADD) {
            view.setOnClickListener(new ClickDispatcher(this));
        }
        return new StaffHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffHolder holder, int position) {
        // Both tile kinds inflate item_reflection_member, so the add tile differs from a staff
        // tile only by its "+" text and its listener.
        holder.name.setText(position < adapterItems.size() ? adapterItems.get(position).getName() : "+");
    }

    public static final class StaffHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public StaffHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_reflection_member_tv_name);
        }
    }
}
