package au.com.dortelio.ui.staffnews

import app.board.RefreshListener
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds
import news.NewsActivity

/** The centre's staff news; pull to refresh reloads it (RefreshListener). */
class StaffNewsActivity : NewsActivity(
    "staff", R.layout.activity_staff_news, R.string.staff_news,
    ViewIds.staff_news_refresh_view, ViewIds.staff_news_ll_items
) {
    override fun refreshListener() = RefreshListener(this)
}
