/*
 * Adapter listing learning outcomes as single-line rows, each showing the entity's outcome text.
 * The context and listener go into BaseAdapter's fields, and items are read from adapterItems when
 * bound.
 */
package app.outcomes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Learning outcomes one a row; a tap flips the outcome's selected flag or goes to itemClickListener.
 */
public class OutcomeAdapter extends BaseAdapter<OutcomeEntity, OutcomeAdapter.OutcomeHolder> {

    public OutcomeAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OutcomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the shared simple-row layout. It is not attached here, because
        // RecyclerView adds it.
        return new OutcomeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OutcomeHolder holder, int position) {
        OutcomeEntity item = adapterItems.get(position);
        holder.title.setText(item.getOutcome());
    }

    public final class OutcomeHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public OutcomeHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The row gets a ClickHandler built from this holder and the adapter, and the title
            // gets a ClickDispatchListener built from the adapter and this holder. The title's own
            // listener makes it consume taps on itself.
            view.setOnClickListener(new ClickHandler(this, OutcomeAdapter.this));
            title.setOnClickListener(new ClickDispatchListener(OutcomeAdapter.this, this));
        }
    }
}
