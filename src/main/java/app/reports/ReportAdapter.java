/*
 * Binds report entries to one-line rows that show each entry's attendance date, and gives each row
 * a ClickHandler built with this adapter and the row's holder. The items come from adapterItems in
 * BaseAdapter, and the context and item listener are stored once in the constructor.
 */
package app.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Reports to select; a tap flips the report's check and tells itemClickListener when it becomes checked.
 */
public class ReportAdapter extends BaseAdapter<ReportEntity, ReportAdapter.ReportSelectViewHolder> {

    /**
     * Both values go into fields inherited from BaseAdapter; no item list is taken here.
     */
    public ReportAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ReportSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportSelectViewHolder holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // String.valueOf writes "null" when the date is missing, instead of throwing.
        holder.title.setText(String.valueOf(item.getAttendanceDate()));
    }

    public final class ReportSelectViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ReportSelectViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // This is attached once, when the holder is made. Because one holder is reused for
            // many positions, the click gets the holder, which knows its current row, rather than
            // a fixed item.
            view.setOnClickListener(new ClickHandler(ReportAdapter.this, this));
        }
    }
}
