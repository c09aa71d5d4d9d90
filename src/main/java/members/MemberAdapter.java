/*
 * Lists team members, one name a row, and copies the given list into the adapter's items. When
 * built as selectable, each bound row forwards its tap to the item click listener with the member,
 * the row view and its current position.
 */
package members;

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

/** The team members of a reflection, one name a row; selectable rows report taps to the listener. */
public final class MemberAdapter extends BaseAdapter<UserEntity, MemberAdapter.MemberHolder> {
    public final boolean selectable;

    public MemberAdapter(Context context, boolean selectable, List<UserEntity> members) {
        this.context = context;
        this.selectable = selectable;
        // A null list leaves the adapter empty instead of failing.
        if (members != null) {
            adapterItems.addAll(members);
        }
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reflection_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        UserEntity member = adapterItems.get(position);
        holder.name.setText(member.getName());
        // The listener must be set before rows bind. Rows bound earlier, and all rows of a
        // non-selectable adapter, get no click handler.
        if (selectable && itemClickListener != null) {
            // getAdapterPosition is read at tap time, so the reported position stays current after
            // items move.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(member, v, holder.getAdapterPosition()));
        }
    }

    public static final class MemberHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public MemberHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_reflection_member_tv_name);
        }
    }
}
