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
     * Replaces the rows with a copy of the given list (a null list leaves none) and redraws.
     */
    public void setItems(List<? extends T> items) {
        adapterItems.clear();
        if (items != null) {
            adapterItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapterItems.size();
    }
}
