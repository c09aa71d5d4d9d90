package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity

/**
 * Pull to refresh on the schooling-online list: the pull spinner stops (the screen's loading
 * dialog shows the reload) and the feed is loaded again.
 */
class SchoolingOnlineRefreshListener(private val activity: SchoolingOnlineActivity) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        (activity.findCachedViewById(R.id.schooling_online_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
        activity.viewModel.loadYoutubeFeeds()
    }
}
