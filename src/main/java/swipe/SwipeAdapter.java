package swipe;

import androidx.recyclerview.widget.RecyclerView;

/** Rows of a SwipeListView; a tap on a row (SwipeFragment) is handed to onItemClick. */
public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Told of row taps. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener listener;

    public void onItemClick(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
