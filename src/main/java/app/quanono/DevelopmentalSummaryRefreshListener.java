/*
 * Answers a swipe-to-refresh on the developmental summary screen by turning the spinner off and
 * asking the screen's view model to load one child's summaries again.
 */
package app.quanono;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.ui.developmentalsummary.list.DevelopmentalSummaryActivity;

import ids.ViewIds;

public final class DevelopmentalSummaryRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    public final DevelopmentalSummaryActivity activity;
    public final String childId;

    public DevelopmentalSummaryRefreshListener(DevelopmentalSummaryActivity activity, String childId) {
        this.activity = activity;
        this.childId = childId;
    }

    @Override
    public final void onRefresh() {
        ((SwipeRefreshLayout) this.activity.findCachedViewById(ViewIds.dev_summary_refresh_layout)).setRefreshing(false);
        // The child id is the one captured at construction, so every swipe reloads the same child;
        // the spinner is already cleared before this request starts.
        this.activity.getViewModel().loadSummaries(this.childId);
    }
}
