/*
 * Shows a list of UserEntity items in a RecyclerView. Entries flagged as room objects appear as
 * header text, and all other entries appear as a child row with a name and an avatar. Every row
 * inflates the same item_not_tagged layout, and binding switches which half is visible, so one
 * view type serves both kinds of row.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import utils.ImageLoader;

import java.util.List;

public final class NotTaggedAdapter extends BaseAdapter {
    public NotTaggedAdapter(Context context, List<UserEntity> users) {
        this.context = context;

        // onBindViewHolder reads the list by position, so any room header entries must already be
        // placed in it ahead of their users.
        setItems(users);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflate the layout.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_tagged, parent, false);

        return new NotTaggedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final NotTaggedViewHolder holder = (NotTaggedViewHolder) viewHolder;
        final UserEntity entity = (UserEntity) this.adapterItems.get(position);
        // Both branches set visibility explicitly because a recycled holder may last have shown
        // the other kind of row.
        if (entity.isRoomObject()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(entity.getRoomName());
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(entity.getName());
            // Only child rows load an avatar, keyed by the entity id. A header row leaves its
            // avatar view untouched while it is hidden.
            ImageLoader.FormDialogType.loadImage(getContext(), holder.avatarView, entity.getId(), "children", false);
        }
    }

    /**
     * Looks up the four views of one inflated row once, so later binds reuse them without calling
     * findViewById again.
     */
    public final class NotTaggedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public LinearLayout contentLayout;
        public TextView headerView;

        public NotTaggedViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_attendance_tv_name);
            avatarView = itemView.findViewById(R.id.item_attendance_imv_avatar);
            contentLayout = itemView.findViewById(R.id.item_not_tagged_ll);
            headerView = itemView.findViewById(R.id.item_not_tagged_tv_header);
        }
    }
}
