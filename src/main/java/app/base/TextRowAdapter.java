package app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listener.ItemClickListener;

/**
 * Base of the plain one-text-per-row lists (allergies, sunscreen and sleep-check records): each row
 * is a TextView showing rowText(item); tapping a clickable row tells the screen (its
 * ItemClickListener) the item, the view and the position.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {

    protected TextRowAdapter(Context activity, List<T> items) {
        this.context = activity;
        // The screen must implement ItemClickListener.
        this.itemClickListener = (ItemClickListener) activity;
        setItems(items);
    }

    /** The text shown for the item. */
    protected abstract CharSequence rowText(T item);

    /** Whether a tap on the item's row is passed on to the screen. */
    protected boolean isClickable(T item) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        T item = adapterItems.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(rowText(item));
        if (!isClickable(item)) {
            row.setOnClickListener(null);
            return;
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterItems.get(at), view, at);
                }
            }
        });
    }
}
