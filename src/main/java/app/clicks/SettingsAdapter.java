/*
 * A RecyclerView adapter for settings entries, each shown as an icon and a name in the attendance
 * listing row layout. The constructor passes the context, items and click listener to the
 * BaseAdapter fields. Each holder attaches a ClickDispatchListener, built from the adapter and
 * that holder, to its row container.
 */
package app.clicks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

import app.base.BaseAdapter;
import kotlin.jvm.internal.Intrinsics;
import listener.ItemClickListener;

public final class SettingsAdapter extends BaseAdapter {

    public SettingsAdapter(final Context context,
                           final List<? extends SettingEntity> settingEntities,
                           final ItemClickListener listener) {
        // The context must be set here because onCreateViewHolder inflates through getContext().
        super.context = context;
        setItems(settingEntities);
        super.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int i) {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_attendance_listing, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        final SettingViewHolder schoolViewHolder = (SettingViewHolder) holder;
        final SettingEntity entity = (SettingEntity) adapterItems.get(position);
        // labelView is the one view the holder does not null-check, so it is guarded here, and a
        // row without a label still gets its icon.
        if (schoolViewHolder.labelView != null) {
            schoolViewHolder.labelView.setText(entity.getName());
        }
        // getRes() is passed directly as a drawable resource id.
        schoolViewHolder.iconView.setImageResource(entity.getRes());
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView labelView;

        public static final int TYPE_DEFAULT = 0;

        public SettingViewHolder(@NonNull final View itemView) {
            super(itemView);
            final ImageView imageView = itemView.findViewById(R.id.item_listing_imv_1);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_listing_imv_1");
            this.iconView = imageView;
            // Unlike the icon, this lookup has no checkNotNull, which is why binding guards it.
            this.labelView = (CustomClickTextView) itemView.findViewById(R.id.item_listing_lb);
            ((LinearLayout) itemView.findViewById(R.id.item_listing_ll))
                    .setOnClickListener(new ClickDispatchListener(SettingsAdapter.this, this));
        }
    }
}
