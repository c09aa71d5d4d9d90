/*
 * Recycler adapter for the evacuation list, where each item is a UserEntity that is either a room
 * header or a person row. A room entry shows only its header text. A person row chooses its name,
 * status line and picture by user type (children, visitor, staff) and shows the item's checked
 * flag in its checkbox. The context must implement ItemClickListener, and clicks on the checkbox
 * and the row both go to a ClickDispatchListener built from this adapter and the holder.
 */
package evacuation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.BaseAdapter;

import app.clicks.ClickDispatchListener;
import app.clicks.DayClickListener;
import app.clicks.InflaterUtil;

import ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

import utils.ImageLoader;

public final class EvacuationAdapter extends BaseAdapter {

    public EvacuationAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException at construction when the context does not implement
        // ItemClickListener.
        itemClickListener = (ItemClickListener) context;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvacuationViewHolder h = (EvacuationViewHolder) holder;
        Intrinsics.checkNotNullParameter(h, "holder");
        Object item = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        UserEntity e = (UserEntity) item;

        String name;
        // Rows are recycled between headers and people, so each branch sets the visibility of the
        // header, row layout and avatar it relies on. The header branch leaves the name, checkbox
        // and status unchanged.
        if (e.isRoomObject()) {
            h.layout.setVisibility(View.GONE);
            h.avatarView.setVisibility(View.GONE);
            h.headerView.setVisibility(View.VISIBLE);
            h.headerView.setText(e.getName());
        } else {
            // A null or unrecognised user type gets an empty name, and its status line and avatar
            // are not set on this bind.
            String userType = e.getUserType();
            if (userType != null) {
                switch (userType) {
                    case "children":
                        name = e.getChild();
                        h.statusText.setVisibility(View.GONE);
                        // Children hide the status line and load their avatar by child id rather
                        // than by the entity's name or picture.
                        ImageLoader.instance.loadAvatar(getContext(), h.avatarView, e.getChildId(), e.getUserType(), false);
                        break;
                    case "visitor":
                        name = e.getName();
                        h.statusText.setVisibility(View.GONE);
                        ImageLoader imageLoader = ImageLoader.instance;
                        Context context = getContext();
                        ImageView imv = h.avatarView;
                        String visitorPicture = e.getVisitorPicture();
                        // A visitor without a picture loads from an empty path instead of null.
                        if (visitorPicture == null) {
                            visitorPicture = "";
                        }
                        imageLoader.loadImage(context, imv, visitorPicture, 1);
                        break;
                    case "staff":
                        name = e.getStaffName();
                        // Only staff rows show the status line, filled from the entity's status.
                        h.statusText.setVisibility(View.VISIBLE);
                        h.statusText.setText(e.getStatus());
                        ImageLoader.instance.loadAvatar(getContext(), h.avatarView, e.getStaffId(), e.getUserType(), false);
                        break;
                    default:
                        name = "";
                        break;
                }
            } else {
                name = "";
            }
            h.nameView.setText(name);
            h.headerView.setVisibility(View.GONE);
            h.layout.setVisibility(View.VISIBLE);
            h.avatarView.setVisibility(View.VISIBLE);
            // The checkbox is set from the stored flag on every bind, so a recycled row never
            // keeps another person's tick.
            h.checkBox.setChecked(e.isChecked());
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView attaches the row itself.
        View view = InflaterUtil.inflate(parent, "parent", R.layout.item_evacuation, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new EvacuationViewHolder(view);
    }

    /**
     * Looks up the row's six views once per holder so that binding never searches the view tree.
     * The checkbox and the row layout each get their own ClickDispatchListener here.
     */
    public final class EvacuationViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView nameView;
        public LinearLayout layout;
        public TextView headerView;
        public TextView statusText;

        public EvacuationViewHolder(View itemView) {
            super(itemView);
            // Each lookup is checked for non-null, so a layout that lacks one of these ids fails
            // here with the id's name.
            CustomClickTextView nameText = (CustomClickTextView) itemView.findViewById(ViewIds.item_evacuation_tv_name);
            Intrinsics.checkNotNullExpressionValue(nameText, "itemView.item_evacuation_tv_name");
            nameView = nameText;
            CircularImageView avatar = (CircularImageView) itemView.findViewById(ViewIds.item_evacuation_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatar, "itemView.item_evacuation_imv_avatar");
            avatarView = avatar;
            CustomTextView header = (CustomTextView) itemView.findViewById(ViewIds.item_evacuation_tv_header);
            Intrinsics.checkNotNullExpressionValue(header, "itemView.item_evacuation_tv_header");
            headerView = header;
            LinearLayout row = (LinearLayout) itemView.findViewById(ViewIds.item_evacuation_ll);
            Intrinsics.checkNotNullExpressionValue(row, "itemView.item_evacuation_ll");
            layout = row;
            CheckBox box = (CheckBox) itemView.findViewById(ViewIds.item_evacuation_cb);
            Intrinsics.checkNotNullExpressionValue(box, "itemView.item_evacuation_cb");
            checkBox = box;
            CustomClickTextView status = (CustomClickTextView) itemView.findViewById(ViewIds.item_evacuation_tv_status);
            Intrinsics.checkNotNullExpressionValue(status, "itemView.item_evacuation_tv_status");
            statusText = status;
            ((CheckBox) itemView.findViewById(ViewIds.item_evacuation_cb))
                    .setOnClickListener(new ClickDispatchListener(EvacuationAdapter.this, this));
            ((LinearLayout) itemView.findViewById(ViewIds.item_evacuation_ll))
                    .setOnClickListener(new ClickDispatchListener(EvacuationAdapter.this, this));
        }
    }
}
