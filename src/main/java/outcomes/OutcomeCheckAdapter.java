/*
 * Adapter that shows each outcome's text beside a check box reflecting its selected flag. Rows
 * inflate item_phoenix_cup. A tap anywhere on the row goes to ClickHandler with this adapter and
 * the holder, and the box is redrawn from the entity on every bind.
 */
package outcomes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Outcomes with a check box each (item_phoenix_cup_cb); a tap flips the box and the outcome's selected flag.
 */
public class OutcomeCheckAdapter extends BaseAdapter<OutcomeEntity, OutcomeCheckAdapter.OutcomeCheckViewHolder> {

    public OutcomeCheckAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OutcomeCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OutcomeCheckViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phoenix_cup, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OutcomeCheckViewHolder holder, int position) {
        OutcomeEntity item = adapterItems.get(position);
        holder.title.setText(item.getOutcome());
        ((CheckBox) holder.itemView.findViewById(R.id.item_phoenix_cup_cb)).setChecked(item.isSelected());
    }

    public final class OutcomeCheckViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public OutcomeCheckViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Set once per holder, so the listener is tied to the holder rather than to a bound
            // position.
            view.setOnClickListener(new ClickHandler(OutcomeCheckAdapter.this, this));
        }
    }
}
