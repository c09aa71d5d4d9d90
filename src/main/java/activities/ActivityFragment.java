/*
 * Lists a child's report entries one per row, showing each entry's notes as the row's title. The
 * rows come from adapterItems in BaseAdapter. The context and listener set in the constructor are
 * the base class's fields, which row taps depend on. Each view holder wires its own tap when it is
 * created, so binding only sets text.
 */
package activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import app.listener.ClickDispatcher;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import listener.ItemClickListener;

/**
 * The list of a child's activities (notes) one a row; a tap tells itemClickListener which note
 * (ClickHandler case 23).
 */
public class ActivityFragment extends BaseAdapter<ReportEntity, ActivityFragment.ItemClickHandler> {

    public ActivityFragment(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ItemClickHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent only
        // supplies layout parameters.
        return new ItemClickHandler(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemClickHandler holder, int position) {
        // String.valueOf turns a null notes value into the text "null" instead of throwing.
        holder.title.setText(String.valueOf(adapterItems.get(position).getNotes()));
    }

    /** A row: its tap is handled by handleClick. */
    public final class ItemClickHandler extends RecyclerView.ViewHolder {
        public static final int INIT_MARKER = 0;
        public final TextView title;

        public ItemClickHandler(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is set once per holder, not on each bind, so it serves whichever item
            // the holder later shows.
            view.setOnClickListener(new ClickDispatcher(this));
        }

        public void handleClick(View view) {
            // Each tap builds a new ClickHandler from both this row and the enclosing adapter.
            new ClickHandler(this, ActivityFragment.this).onClick(view);
        }
    }
}
