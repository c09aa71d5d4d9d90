/*
 * Lists ChecklistEntity items by due date in one-line rows. Unlike the task and note adapters, the
 * click listener is set in onBindViewHolder with the bound item, not in the holder's constructor.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Checklists one a row (due date); a tap tells itemClickListener which checklist.
 */
public class ChecklistAdapter extends BaseAdapter<ChecklistEntity, ChecklistAdapter.ChecklistViewHolder> {

    /**
     * Stored into the BaseAdapter fields; items come from adapterItems.
     */
    public ChecklistAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChecklistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChecklistViewHolder holder, int position) {
        ChecklistEntity item = adapterItems.get(position);
        // A missing due date shows as "null".
        holder.title.setText(String.valueOf(item.getDue()));
        // Setting it again on every bind means a recycled row's click carries the item now shown;
        // a listener set only once in the holder would keep the first item it was given.
        holder.itemView.setOnClickListener(new ClickHandler(this, item));
    }

    public final class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ChecklistViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
        }
    }
}
