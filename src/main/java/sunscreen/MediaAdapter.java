package sunscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.ReportEntity;
import listener.ItemClickListener;

/** Rows of the sunscreen records: child, room and time applied. Tapping a row asks to delete it. */
public final class MediaAdapter extends BaseAdapter<ReportEntity, RecyclerView.ViewHolder> {

    public MediaAdapter(Context activity, List<ReportEntity> items) {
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
        ReportEntity report = adapterItems.get(position);
        String time = report.getDateAdded() == null ? "" : report.getDateAdded().getDateString("hh:mm a");
        String room = report.getRoomName() == null ? "" : report.getRoomName();
        ((TextView) holder.itemView).setText(report.getChild() + "  " + room + "  " + time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
