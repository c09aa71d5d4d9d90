/*
 * One swipe-to-refresh listener type serves nine screens. Each constructor stores its screen as
 * target, together with a fixed index chosen by the screen's type. onRefresh switches on that
 * index, casts target back and reloads that screen. Most branches stop the spinner before
 * reloading. The incident list stops it after refreshing, and the market listing branch never
 * touches it. The indices do not follow constructor order: StaffNewsActivity is 7,
 * CalendarSyncFragment is 6 and StaffTimeSheetsFragment is 8.
 */
package app.board;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.ui.board.listboard.ListBoardActivity;
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.parentnews.ParentNewsActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.staffnews.StaffNewsActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;

import app.diary.CalendarSyncFragment;

import app.market.MarketListingPresenter;

import ids.ViewIds;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Held as Object, so only the index records its real type; the cast in onRefresh must match the
   * constructor that set it.
   */
  public final Object target;
  /**
   * Values 0 to 8, one per constructor; 8 reaches the default branch.
   */
  public final int index;

  public RefreshListener(ListBoardActivity target) {
    this.index = 0;
    this.target = target;
  }

  public RefreshListener(MarketListingActivity target) {
    this.index = 1;
    this.target = target;
  }

  public RefreshListener(ChildDocumentActivity target) {
    this.index = 2;
    this.target = target;
  }

  public RefreshListener(ElteRexActivity target) {
    this.index = 3;
    this.target = target;
  }

  public RefreshListener(IncidentListActivity target) {
    this.index = 4;
    this.target = target;
  }

  public RefreshListener(ParentNewsActivity target) {
    this.index = 5;
    this.target = target;
  }

  public RefreshListener(StaffNewsActivity target) {
    this.index = 7;
    this.target = target;
  }

  public RefreshListener(StaffTimeSheetsFragment target) {
    this.index = 8;
    this.target = target;
  }

  public RefreshListener(CalendarSyncFragment target) {
    this.index = 6;
    this.target = target;
  }

  // Reloads the screen this listener was created for; the index tells which one.
  @Override
  public final void onRefresh() {
    switch (index) {
      case 0: {
        ListBoardActivity activity = (ListBoardActivity) target;
        // The loading indicator replaces the swipe spinner before the boards are reloaded.
        activity.showLoading();
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.list_board_refresh_layout)).setRefreshing(false);
        activity.loadBoards();
        return;
      }
      case 1: {
        MarketListingActivity activity = (MarketListingActivity) target;
        // Unlike the other branches, this one leaves the swipe spinner running.
        MarketListingPresenter.fetchListings(activity.getPresenter(), false, activity.mCategoryId, 0, 5);
        return;
      }
      case 2: {
        ChildDocumentActivity activity = (ChildDocumentActivity) target;
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.child_document_refresh_layout)).setRefreshing(false);
        activity.getPresenter().loadDocuments(activity.getMChildId());
        return;
      }
      case 3: {
        ElteRexActivity activity = (ElteRexActivity) target;
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.hazard_log_refresh)).setRefreshing(false);
        activity.getPresenter().loadHazardLogs();
        return;
      }
      case 4: {
        IncidentListActivity activity = (IncidentListActivity) target;
        // Here the refresh starts first and the spinner is stopped afterwards, the reverse of the
        // other branches.
        activity.refreshData();
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.incident_list_srl)).setRefreshing(false);
        return;
      }
      case 5: {
        ParentNewsActivity activity = (ParentNewsActivity) target;
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.parent_news_refresh_view)).setRefreshing(false);
        activity.getPresenter().loadNews();
        return;
      }
      case 6: {
        CalendarSyncFragment fragment = (CalendarSyncFragment) target;
        ((SwipeRefreshLayout) fragment.findCachedViewById(ViewIds.staff_diary_rl)).setRefreshing(false);
        ((StaffDiaryActivity) fragment.getBaseActivity()).refreshData();
        return;
      }
      case 7: {
        StaffNewsActivity activity = (StaffNewsActivity) target;
        ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.staff_news_refresh_view)).setRefreshing(false);
        activity.getPresenter().loadNews();
        return;
      }
      // Index 8, and any other unmatched value, is treated as the time sheets fragment.
      default: {
        StaffTimeSheetsFragment fragment = (StaffTimeSheetsFragment) target;
        ((SwipeRefreshLayout) fragment.findCachedViewById(ViewIds.fm_staff_time_sheets_srl)).setRefreshing(false);
        fragment.loadTimeSheets();
        return;
      }
    }
  }

}
