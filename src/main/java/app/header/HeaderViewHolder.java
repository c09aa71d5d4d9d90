package app.header;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ClickDispatcher;
import listener.ItemClickListener;

/**
 * Holder of a list's header row (a section title); a tap reports to mItemClickListener with no item and
 * position -1 (ClickDispatcher).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ItemClickListener mItemClickListener;

    public HeaderViewHolder(@NonNull View itemView, ItemClickListener listener) {
        super(itemView);
        this.mItemClickListener = listener;
        itemView.setOnClickListener(new ClickDispatcher(this));
    }
}
