package app.leading;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ClickDispatcher;
import listener.ItemClickListener;

/**
 * Holder of a list's first row of a list; a tap reports to mItemClickListener with no item and
 * position 0 (ClickDispatcher).
 */
public class LeadingItemViewHolder extends RecyclerView.ViewHolder {
    public ItemClickListener mItemClickListener;

    public LeadingItemViewHolder(@NonNull View itemView, ItemClickListener listener) {
        super(itemView);
        this.mItemClickListener = listener;
        itemView.setOnClickListener(new ClickDispatcher(this));
    }
}
