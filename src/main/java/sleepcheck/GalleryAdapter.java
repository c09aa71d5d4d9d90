package sleepcheck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.ReportEntity;
import listener.ItemClickListener;

/**
 * Rows of the sleep-check records: a child's name as a header, then each check (time and
 * comment). Tapping a check asks the screen to delete it.
 */
public final class GalleryAdapter extends BaseAdapter<ReportEntity, RecyclerView.ViewHolder> {

    public GalleryAdapter(android.content.Context activity, List<ReportEntity> items) {
        this.context = activity;
        // The screen must implement ItemClickListener.
        this.itemClickListener = (ItemClickListener) activity;
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ReportEntity report = adapterItems.get(position);
        TextView row = (TextView) holder.itemView;
        if (report.isHeader()) {
            row.setText(report.getChild());
            row.setOnClickListener(null);
            return;
        }
        String time = report.getDateAdded() == null ? "" : report.getDateAdded().getDateString("hh:mm a");
        String comments = report.getComments() == null ? "" : report.getComments();
        row.setText(comments.isEmpty() ? time : time + "  " + comments);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterItems.get(at), view, at);
                }
            }
        });
    }
}
