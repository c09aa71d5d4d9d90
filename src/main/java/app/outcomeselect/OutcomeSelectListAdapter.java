/*
 * Adapter listing outcomes as single-line rows of outcome text, with one listener per row that
 * also covers the title. The adapter's context, listener and items live in BaseAdapter's fields.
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
 * Outcomes to select; a tap flips every entry with the same primary id.
 */
public class OutcomeSelectListAdapter extends BaseAdapter<OutcomeEntity, OutcomeSelectListAdapter.OutcomeSelectListHolder> {

    public OutcomeSelectListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OutcomeSelectListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but left unattached, because
        // RecyclerView attaches it itself.
        return new OutcomeSelectListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OutcomeSelectListHolder holder, int position) {
        OutcomeEntity item = adapterItems.get(position);
        holder.title.setText(item.getOutcome());
    }

    public final class OutcomeSelectListHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public OutcomeSelectListHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Unlike OutcomeSelectAdapter, this listener takes the holder first and the adapter
            // second. The whole row, title included, reaches it, and because it is built per
            // holder rather than per item, it stays valid after rebinding.
            view.setOnClickListener(new ClickDispatchListener(this, OutcomeSelectListAdapter.this));
        }
    }
}
