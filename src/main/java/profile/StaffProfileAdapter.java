/*
 * Lists staff members, one row each with name and staff type, and passes a tapped row's staff
 * member, view and position to an ItemClickListener. The constructor adds the staff straight to
 * BaseAdapter's adapterItems; a null list leaves the adapter empty.
 */
package profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import listener.ItemClickListener;

/** One staff member a row (name and staff type); a tap tells the listener the row's position. */
public final class StaffProfileAdapter extends BaseAdapter<UserEntity, StaffProfileAdapter.StaffHolder> {

    public StaffProfileAdapter(Context context, ItemClickListener listener, List<UserEntity> staffs) {
        this.context = context;
        this.itemClickListener = listener;
        if (staffs != null) {
            adapterItems.addAll(staffs);
        }
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StaffHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(StaffHolder holder, int position) {
        UserEntity staff = adapterItems.get(position);
        holder.name.setText(staff.getName());
        holder.type.setText(staff.getStaffType());
        // A new click listener is set on every bind. It keeps this row's staff member but reads
        // the position with getAdapterPosition only at tap time, so a row that has moved reports
        // where it is now. The listener may be null, and then taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(staff, v, holder.getAdapterPosition());
            }
        });
    }

    public static final class StaffHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView type;

        public StaffHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_staff_profile_tv_name);
            type = itemView.findViewById(R.id.item_staff_profile_tv_type);
        }
    }
}
