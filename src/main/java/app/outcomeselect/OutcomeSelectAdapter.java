/*
 * Adapter listing outcomes to select, one single-line row each showing the outcome text. Unlike
 * OutcomeAdapter, each row has only one listener, so a tap anywhere on the row, title included,
 * reaches the same handler.
 */
package app.outcomeselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Outcomes to select; a tap flips the outcome's selected flag.
 */
public class OutcomeSelectAdapter extends BaseAdapter<OutcomeEntity, OutcomeSelectAdapter.OutcomeSelectHolder> {

    public OutcomeSelectAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OutcomeSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OutcomeSelectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OutcomeSelectHolder holder, int position) {
        OutcomeEntity item = adapterItems.get(position);
        // Binding sets only the text, so this line is all that changes when a recycled holder
        // takes a new item.
        holder.title.setText(item.getOutcome());
    }

    public final class OutcomeSelectHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public OutcomeSelectHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is set once per holder and is given the adapter and this holder rather
            // than an item, so it keeps working as the holder is rebound.
            view.setOnClickListener(new ClickDispatchListener(OutcomeSelectAdapter.this, this));
        }
    }
}
