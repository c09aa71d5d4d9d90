/*
 * Lists visitors in a RecyclerView. Each row shows an avatar, a name, an optional organisation and
 * a checkbox that mirrors the entity's checked flag. Rows come from the list given to
 * BaseAdapter.setItems. The separate visitors list is created empty. Each holder attaches a
 * ClickHandler, built from the adapter and that holder, to its row container.
 */
package app.clicks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseAdapter;
import kotlin.jvm.internal.Intrinsics;
import utils.ImageLoader;

public final class VisitorAdapter extends BaseAdapter {
    /**
     * This list is separate from the adapter items and starts empty.
     */
    public final List<UserEntity> visitors;

    public VisitorAdapter(final Context context, final List<UserEntity> userEntities) {
        // The context is stored before any binding because the avatar load uses getContext().
        super.context = context;
        setItems(userEntities);
        visitors = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
        return new VisitorViewHolder(InflaterUtil.inflate(parent, "parent",
                R.layout.item_attendance_visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        final VisitorViewHolder visitorViewHolder = (VisitorViewHolder) holder;
        final UserEntity entity = (UserEntity) adapterItems.get(position);
        // TextUtils.isEmpty treats both null and "" as missing. Visibility is set both ways so
        // that a recycled row hides the organisation left over from a previous visitor.
        if (TextUtils.isEmpty(entity.getOrganisation())) {
            visitorViewHolder.organisationView.setVisibility(View.GONE);
        } else {
            visitorViewHolder.organisationView.setVisibility(View.VISIBLE);
            visitorViewHolder.organisationView.setText(entity.getOrganisation());
        }
        visitorViewHolder.nameView.setText(entity.getName());
        // The checkbox is set on every bind so that a recycled row never keeps another visitor's
        // checked state.
        visitorViewHolder.checkBox.setChecked(entity.isChecked());
        // A null picture URL is replaced with an empty string before it reaches the loader.
        ImageLoader.INSTANCE.load(getContext(), visitorViewHolder.avatarView, entity.getVisitorPicture() == null ? "" : entity.getVisitorPicture(), 1);
    }

    public final class VisitorViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView organisationView;
        public CheckBox checkBox;
        public ImageView avatarView;

        /**
         * Every view is null-checked here, so a layout missing an id fails when the holder is
         * created rather than during binding.
         */
        public VisitorViewHolder(@NonNull View itemView) {
            super(itemView);
            final CustomClickTextView nameView = itemView.findViewById(R.id.item_attendance_mode_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.item_attendance_mode_name");
            this.nameView = nameView;
            final CustomClickTextView organisationView =
                    itemView.findViewById(R.id.item_attendance_mode_parent);
            Intrinsics.checkNotNullExpressionValue(organisationView, "itemView.item_attendance_mode_parent");
            this.organisationView = organisationView;
            final CheckBox checkBox = itemView.findViewById(R.id.item_attendance_mode_cb);
            Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.item_attendance_mode_cb");
            this.checkBox = checkBox;
            final CircularImageView avatarView = itemView.findViewById(R.id.item_attendance_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarView, "itemView.item_attendance_imv_avatar");
            this.avatarView = avatarView;
            ((RelativeLayout) itemView.findViewById(R.id.item_attendance_ll))
                    .setOnClickListener(new ClickHandler(VisitorAdapter.this, this));
        }
    }
}
