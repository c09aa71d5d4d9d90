/*
 * Shows a QIP item's media as thumbnails in a RecyclerView. The items and the click listener are
 * set once, in the constructor. Each row is inflated from item_qip_aq_media. Binding loads an
 * image for the entity's media URL, and for PDFs it loads the matching .jpg preview instead. Only
 * the thumbnail image gets a ClickHandler, which is linked to this adapter and the row's holder.
 */
package app.ui.qip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import app.clicks.InflaterUtil;
import utils.ImageLoader;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.RectangleImageView;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.StringsKt;

import ids.ViewIds;

public final class QipMediaAdapter extends BaseAdapter {
    public QipMediaAdapter(Context context, List<MediaEntity> entities, ItemClickListener listener) {
        this.context = context;
        setItems(entities);
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterUtil.inflate(parent, "parent", R.layout.item_qip_aq_media, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new QipMediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QipMediaViewHolder qIPMyViewHolder = (QipMediaViewHolder) holder;
        Intrinsics.checkNotNullParameter(qIPMyViewHolder, "holder");
        Object obj = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        String mediaUrl = ((MediaEntity) obj).getMediaUrl();
        // A null media URL throws a NullPointerException here, during binding.
        Intrinsics.checkNotNull(mediaUrl);
        // PDFs are shown through their .jpg preview
        if (StringsKt.endsWith(mediaUrl, ".pdf", false)) {
            // The suffix test is case-sensitive, so ".PDF" is left as it is. replace changes every
            // ".pdf" in the URL, e.g. "files/plan.pdf" becomes "files/plan.jpg".
            mediaUrl = StringsKt.replace(mediaUrl, ".pdf", ".jpg", false);
        }
        ImageLoader.FormDialogType.load(getContext(), qIPMyViewHolder.thumbnailView, mediaUrl, 1);
    }

    public final class QipMediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once in the constructor and read on each bind.
         */
        public ImageView thumbnailView;

        public QipMediaViewHolder(View view) {
            super(view);
            // The same image view is looked up again below to attach the ClickHandler, so only
            // taps on the image reach the listener, not taps on the rest of the row.
            RectangleImageView rectangleImageView = (RectangleImageView) view.findViewById(ViewIds.item_qip_media_imv);
            Intrinsics.checkNotNullExpressionValue(rectangleImageView, "itemView.item_qip_media_imv");
            this.thumbnailView = rectangleImageView;
            ((RectangleImageView) view.findViewById(ViewIds.item_qip_media_imv)).setOnClickListener(new ClickHandler(QipMediaAdapter.this, this));
        }
    }
}
