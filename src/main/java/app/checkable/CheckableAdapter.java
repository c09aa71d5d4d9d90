/*
 * Shows entities as rows with a title and a check box, and each bind sets the box from the item's
 * isChecked. The row and the box get separate listeners, each given this adapter and the holder,
 * so the two kinds of tap can be told apart. ClickHandler handles the row and
 * ClickDispatchListener handles the box.
 */
package app.checkable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Rows with a check box; a tap on the row tells itemClickListener, a tap on the box (multiSelect) ticks it.
 */
public class CheckableAdapter extends BaseAdapter<BaseEntity, CheckableAdapter.CheckableHolder> {
    /** With multiSelect set, a tap also ticks the row's box (ClickDispatchListener kind 19). */
    public boolean multiSelect;

    public CheckableAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public CheckableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckableHolder holder, int position) {
        BaseEntity item = adapterItems.get(position);
        // The tick is reset from the item on every bind, because a recycled row would otherwise
        // still show the previous item's state.
        holder.title.setText(String.valueOf(item));
        ((CheckBox) holder.itemView.findViewById(R.id.item_simple_row_cb)).setChecked(item.isChecked());
    }

    public final class CheckableHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final CheckBox checkBox;

        /**
         * Views are looked up once per holder. Both listeners are wired here rather than in
         * onBindViewHolder, so rebinding never stacks listeners.
         */
        public CheckableHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            checkBox = view.findViewById(R.id.item_simple_row_cb);
            view.setOnClickListener(new ClickHandler(CheckableAdapter.this, this));
            // The check box handles its own clicks, so a tap on the box reaches this listener and
            // not the row's ClickHandler.
            checkBox.setOnClickListener(new ClickDispatchListener(CheckableAdapter.this, this));
        }
    }
}
