package app.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * Base of the app's list adapters: the rows are the items in adapterItems (replaced through
 * setItems), and itemClickListener, when set, is told of row taps by the subclasses.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ArrayList<T> adapterItems = new ArrayList<>();

    public ItemClickListener itemClickListener;

    /** The screen the rows are shown on; subclasses set it. */
    public Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Shows the given list as the rows and redraws: an ArrayList is kept as it is, so the screen's
     * later changes to it (a removed row) are the adapter's; another list is copied, null leaves none.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        if (items instanceof ArrayList) {
            adapterItems = (ArrayList<T>) items;
        } else {
            adapterItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapterItems.size();
    }
}
