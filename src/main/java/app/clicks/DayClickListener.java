package app.clicks;

import android.view.View;
import android.widget.LinearLayout;

import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;
import ids.ViewIds;

/**
 * Picks a bookable day of the casual-booking week: the tapped cell becomes the only selected one
 * and the submit bar is shown. The booking itself is sent by the submit button.
 */
public final class DayClickListener implements View.OnClickListener {
    public final DayAvailabilityView dayView;
    public final NorroTiaActivity activity;

    public DayClickListener(DayAvailabilityView dayView, NorroTiaActivity activity) {
        this.dayView = dayView;
        this.activity = activity;
    }

    /** A developmental summary row (app.quanono): the row's summary goes to the adapter's listener. */
    public app.quanono.DevelopmentalSummaryAdapter summaryAdapter;
    public app.quanono.DevelopmentalSummaryAdapter.SummaryViewHolder summaryHolder;

    public DayClickListener(app.quanono.DevelopmentalSummaryAdapter adapter, app.quanono.DevelopmentalSummaryAdapter.SummaryViewHolder holder) {
        this.dayView = null;
        this.activity = null;
        this.summaryAdapter = adapter;
        this.summaryHolder = holder;
    }

    @Override
    public void onClick(View view) {
        if (summaryAdapter != null) {
            int position = summaryHolder.getAdapterPosition();
            if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION && summaryAdapter.itemClickListener != null) {
                summaryAdapter.itemClickListener.onItemClick(summaryAdapter.adapterItems.get(position), view, position);
            }
            return;
        }
        LinearLayout days = (LinearLayout) activity.getCachedView(ViewIds.casual_booking_ll_days);
        for (int i = 0; i < days.getChildCount(); i++) {
            days.getChildAt(i).setSelected(false);
        }
        dayView.setSelected(true);
        ((LinearLayout) activity.getCachedView(ViewIds.casual_booking_ll_button)).setVisibility(View.VISIBLE);
    }
}
