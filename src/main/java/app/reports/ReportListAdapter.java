/*
 * Uses the same row layout and date text as the report selection list, but each holder has two
 * click targets. The row goes to a ClickHandler and the title goes to a ClickDispatchListener, and
 * both are built with the holder first and this adapter second. lastChecked is the state that all
 * rows share for the single-choice check.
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
import app.clicks.ClickDispatchListener;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Children's attendance rows; one row at a time can be checked (ClickDispatchListener kind 7).
 */
public class ReportListAdapter extends BaseAdapter<ReportEntity, ReportListAdapter.ReportListHolder> {
    /** The row checked last; checking another unchecks it (single choice). */
    public BaseEntity lastChecked;

    /**
     * Stored into the BaseAdapter fields; the item list itself lives in adapterItems.
     */
    public ReportListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ReportListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportListHolder holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // A missing date shows as the text "null".
        holder.title.setText(String.valueOf(item.getAttendanceDate()));
    }

    public final class ReportListHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ReportListHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Setting a listener on the title also makes it clickable. Android gives a click to
            // the innermost clickable view, so a tap on the title text reaches the
            // ClickDispatchListener below, and only a tap elsewhere on the row reaches this
            // ClickHandler.
            view.setOnClickListener(new ClickHandler(this, ReportListAdapter.this));
            title.setOnClickListener(new ClickDispatchListener(this, ReportListAdapter.this));
        }
    }
}
