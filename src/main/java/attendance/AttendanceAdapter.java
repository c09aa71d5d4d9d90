/*
 * Shows a list of ReportEntity records one per row in the simple row layout, with the record's
 * attendance date as the row text. The constructor fills BaseAdapter's context and
 * itemClickListener. onBindViewHolder reads adapterItems by position. Each row's tap goes through
 * ClickHandler, which gets this adapter and the tapped holder.
 */
package attendance;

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
 * Attendance records one a row (by date); a tap goes to itemClickListener.
 */
public class AttendanceAdapter extends BaseAdapter<ReportEntity, AttendanceAdapter.AttendanceViewHolder> {

    public AttendanceAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttendanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // String.valueOf turns the date into text whatever type the getter returns; no date
        // formatting is applied here.
        holder.title.setText(String.valueOf(item.getAttendanceDate()));
    }

    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public AttendanceViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Set once when the holder is created, not in onBindViewHolder, so a recycled row
            // keeps the same handler. The handler is given the holder, not a fixed position.
            view.setOnClickListener(new ClickHandler(AttendanceAdapter.this, this));
        }
    }
}
