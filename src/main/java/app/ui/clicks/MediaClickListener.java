package app.ui.clicks;

import android.view.View;

import app.base.BaseAdapter;
import app.document.MediaAdapter;

/**
 * Tap on one row of a list: the row's item and position (as bound) go to the adapter's item
 * listener. In a document's media strip the tapped media also becomes the highlighted one.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final BaseAdapter<?, ?> adapter;
    public final Object item;
    public final int position;

    public MediaClickListener(BaseAdapter<?, ?> adapter, Object item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof MediaAdapter) {
            ((MediaAdapter) adapter).selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(item, view, position);
        }
    }
}
