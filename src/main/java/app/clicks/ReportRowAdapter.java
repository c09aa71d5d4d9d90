/*
 * Lists ReportEntity rows in a RecyclerView, each titled with the report's attendance date. Each
 * holder gives this adapter and itself to ClickDispatchListener, which is in this same package,
 * once when it is created.
 */
package app.clicks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Report rows; a tap goes to itemClickListener with the report (position 0).
 */
public class ReportRowAdapter extends BaseAdapter<ReportEntity, ReportRowAdapter.ReportHolder> {

    public ReportRowAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // String.valueOf turns a null date into the text "null" instead of throwing, and formats a
        // non-string date with its toString.
        holder.title.setText(String.valueOf(item.getAttendanceDate()));
    }

    public final class ReportHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ReportHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is set once per holder, so a row reused for another report still has
            // exactly one listener.
            view.setOnClickListener(new ClickDispatchListener(ReportRowAdapter.this, this));
        }
    }
}
