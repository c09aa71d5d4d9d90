/*
 * Lists a document's media as thumbnails, where each item is a media string. A null or empty
 * string gets a square placeholder, hidden play controls and no click handler. Any other value is
 * drawn through ImageDisplayer together with its play button and label, and gets a
 * MediaClickListener holding this adapter, the string and the position. The row at
 * selectedPosition gets a highlighted foreground.
 */
package app.document;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;

import app.base.BaseAdapter;

import app.ui.clicks.MediaClickListener;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import app.media.ImageDisplayer;

import ids.ViewIds;

import java.util.List;

public final class MediaAdapter extends BaseAdapter {

  /**
   * Starts at 0, so the first item is highlighted; since the highlight is only applied while
   * binding, a new value shows only after the old and new rows are rebound.
   */
  public int selectedPosition;

  public MediaAdapter(List<String> items, ItemClickListener onItemClickListener) {
    setItems(items);
    itemClickListener = onItemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType
  ) {
    Intrinsics.checkNotNullParameter(parent, "parent");

    View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_document_detail_medias,
        parent, false);
    Intrinsics.checkNotNullExpressionValue(view,
        "from(parent.context)\n   …il_medias, parent, false)");
    return new MediaViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MediaViewHolder mHolder = (MediaViewHolder) holder;
    Intrinsics.checkNotNullParameter(mHolder, "holder");

    // A null list is treated like an empty entry and shows the placeholder.
    String media = adapterItems != null ? (String) adapterItems.get(position) : null;
    View itemView = mHolder.itemView;

    // Highlight the currently selected media.
    Drawable value = selectedPosition == position ?
        ContextCompat.getDrawable(itemView.getContext(),
            R.drawable.bg_media_selected) : null;
    // A null foreground clears the highlight on recycled rows that were previously selected.
    itemView.setForeground(value);

    if (media == null || media.length() == 0) {
      mHolder.thumbView.setImageResource(R.drawable.imv_placeholder_square);
      mHolder.playButton.setVisibility(View.GONE);
      mHolder.playLabel.setVisibility(View.GONE);
      // Removing the listener stops a recycled row from keeping the click of the media it showed
      // before.
      mHolder.itemView.setOnClickListener(null);
    } else {
      // Shown again explicitly because a recycled holder may have had them hidden by the
      // placeholder branch.
      mHolder.playButton.setVisibility(View.VISIBLE);
      mHolder.playLabel.setVisibility(View.VISIBLE);

      ImageDisplayer imageDisplayer = new ImageDisplayer(1);
      Context context = mHolder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");

      imageDisplayer.display(context,
          media,
          1,
          R.drawable.imv_placeholder_square,
          mHolder.thumbView,
          mHolder.playButton,
          mHolder.playLabel);
      // The position is captured at bind time, so it goes stale if items move without a rebind.
      mHolder.itemView.setOnClickListener(new MediaClickListener(this, media, position));
    }
  }

  public final class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbView;
    public ImageView playButton;
    public TextView playLabel;

    /**
     * Each lookup throws with the named expression if the view is missing, then is cast to its
     * widget type.
     */
    public MediaViewHolder(View itemView) {
      super(itemView);
      View thumbV = itemView.findViewById(ViewIds.item_document_detail_media_imv_thumb);
      Intrinsics.checkNotNullExpressionValue(thumbV,
          "itemView.item_document_detail_media_imv_thumb");
      thumbView = (ImageView) thumbV;
      View playV = itemView.findViewById(ViewIds.item_document_detail_media_btn_play);
      Intrinsics.checkNotNullExpressionValue(playV,
          "itemView.item_document_detail_media_btn_play");
      playButton = (ImageView) playV;
      View playTV = itemView.findViewById(ViewIds.item_document_detail_media_tv_play);
      Intrinsics.checkNotNullExpressionValue(playTV,
          "itemView.item_document_detail_media_tv_play");
      playLabel = (TextView) playTV;
    }
  }
}
