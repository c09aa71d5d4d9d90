/*
 * Lists a child's developmental summaries in a RecyclerView, one row per entity, each showing the
 * period with its year, the staff name and the date added. Items live in the base adapter's list
 * set by the constructor, and every row's click goes through a DayClickListener built from this
 * adapter and the row's holder.
 */
package app.quanono;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.DevelopmentalSummaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.base.BaseAdapter;

import app.clicks.DayClickListener;
import app.clicks.InflaterUtil;

import ids.ViewIds;

import listener.ItemClickListener;

import java.util.List;

public final class DevelopmentalSummaryAdapter
        extends BaseAdapter {

    public DevelopmentalSummaryAdapter(BaseActivity activity, List<DevelopmentalSummaryEntity> adapterItems) {
        this.context = activity;
        setItems(adapterItems);

        // The activity must also implement ItemClickListener, otherwise this cast throws
        // ClassCastException.
        itemClickListener = (ItemClickListener) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = InflaterUtil.inflate(parent, "parent", R.layout.item_dev_summary, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        SummaryViewHolder viewHolder = (SummaryViewHolder) holder;

        // The base adapter stores items untyped, so every entry must be a
        // DevelopmentalSummaryEntity.
        DevelopmentalSummaryEntity item = (DevelopmentalSummaryEntity) this.adapterItems.get(position);

        String summary = item.getPeriod();
        String dateString = item.getSummaryDate();
        // The year is the first four characters of the summary date, so that string must be
        // non-null and at least four characters long, otherwise this line throws.
        String year = String.valueOf(dateString.substring(0, 4));

        viewHolder.tvTitle.setText(summary + " " + year);
        viewHolder.tvStaff.setText(item.getStaff());
        // The added date is rendered with the pattern MMM dd, yyyy: abbreviated month, two-digit
        // day, then four-digit year.
        viewHolder.tvTime.setText(item.getDateAdded().getDateString("MMM dd, yyyy"));
    }

    public final class SummaryViewHolder
            extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvTime;
        public final TextView tvStaff;

        public SummaryViewHolder(View view) {
            super(view);
            CustomClickTextView item_dev_summary_tv_title = view.findViewById(ViewIds.item_dev_summary_tv_title);
            tvTitle = item_dev_summary_tv_title;
            CustomClickTextView item_dev_summary_tv_time = view.findViewById(ViewIds.item_dev_summary_tv_time);
            tvTime = item_dev_summary_tv_time;
            CustomClickTextView item_dev_summary_tv_staff = view.findViewById(ViewIds.item_dev_summary_tv_staff);
            tvStaff = item_dev_summary_tv_staff;

            view.setOnClickListener(new DayClickListener(DevelopmentalSummaryAdapter.this, this));
        }
    }
}
