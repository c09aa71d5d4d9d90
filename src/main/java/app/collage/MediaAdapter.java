/*
 * RecyclerView adapter for media thumbnails, each with a selection checkbox. Selection is kept in
 * each MediaEntity's checked flag: CheckChangeListener writes it, while clearSelection,
 * getCheckedItems and binding read it. Videos show a play icon and a jpg thumbnail taken from the
 * mp4 URL.
 */
package app.collage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;

import app.ui.clicks.ClickDispatcher;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.RectangleImageView;

import listener.ItemClickListener;

import utils.ImageLoader;

import app.clicks.InflaterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ids.ViewIds;

public final class MediaAdapter extends BaseAdapter<MediaEntity, RecyclerView.ViewHolder> {

    /**
     * mediaList must be an ArrayList: it is cast, not copied, and any other List type throws
     * ClassCastException.
     */
    public MediaAdapter(Context context, ItemClickListener clickListener, List<MediaEntity> mediaList) {
        this.context = context;
        // The adapter shares the caller's list, so a load-more that appends to it only notifies.
        this.adapterItems = (ArrayList<MediaEntity>) mediaList;
        this.itemClickListener = clickListener;
    }

    public final void clearSelection() {
        for (Object obj : this.adapterItems) {

            ((MediaEntity) obj).setChecked(false);
        }
        // Every checkbox may have changed, so all rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of checked items in adapter order, empty when none are checked.
     */
    public final ArrayList<MediaEntity> getCheckedItems() {
        ArrayList arrayList = new ArrayList();
        for (Object obj : this.adapterItems) {

            BaseEntity baseEntity = (MediaEntity) obj;
            if (baseEntity.isChecked()) {
                arrayList.add(baseEntity);
            }
        }
        return arrayList;
    }

    /**
     * Joins every item's URL with commas: for URLs a, b and c, str is empty before a and ","
     * afterwards, giving "a,b,c". A null list gives an empty string.
     */
    public final String getMediaUrls() {
        List<? extends MediaEntity> mediaList = this.adapterItems;
        String str = "";
        if (mediaList == null) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (MediaEntity mediaEntity : this.adapterItems) {
            sb.append(str);
            sb.append(mediaEntity.getMediaUrl());
            str = ",";
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
        Object obj = this.adapterItems.get(i);
        MediaEntity mediaEntity = (MediaEntity) obj;
        String mediaUrl;
        if (mediaEntity.isVideo()) {
            // 0 is View.VISIBLE. Non-video rows use 4, View.INVISIBLE, which hides the icon but
            // keeps its space.
            mediaViewHolder.playButton.setVisibility(0);
            mediaUrl = mediaEntity.getMediaUrl();
            Objects.requireNonNull(mediaUrl);
            // Every "mp4" becomes "jpg", so ".../clip.mp4" loads ".../clip.jpg".
            mediaUrl = mediaUrl.replace("mp4", "jpg");
        } else {
            mediaViewHolder.playButton.setVisibility(4);
            mediaUrl = mediaEntity.getMediaUrl();
            Objects.requireNonNull(mediaUrl);
        }
        // Set on every bind because holders are recycled and would otherwise show another item's
        // state.
        mediaViewHolder.checkBox.setChecked(mediaEntity.isChecked());
        ImageLoader.loadImage(getContext(), mediaViewHolder.thumbnail, mediaUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one view type only; the viewType argument i is not read.
        View inflate = InflaterUtil.inflate(viewGroup, "parent", R.layout.item_collage, viewGroup, false);
        return new MediaViewHolder(inflate);
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView playButton;
        public final ImageView thumbnail;

        public MediaViewHolder(View view) {
            super(view);

            RectangleImageView rectangleImageView = (RectangleImageView) view.findViewById(ViewIds.item_collage_imv_thumb);
            this.thumbnail = rectangleImageView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_collage_btn_play);
            this.playButton = imageView;
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_collage_cb);
            this.checkBox = checkBox;
            ((RectangleImageView) view.findViewById(ViewIds.item_collage_imv_thumb)).setOnClickListener(new ClickDispatcher(MediaAdapter.this, this, view));
            ((CheckBox) view.findViewById(ViewIds.item_collage_cb)).setOnCheckedChangeListener(new CheckChangeListener(MediaAdapter.this, this));
        }
    }
}
