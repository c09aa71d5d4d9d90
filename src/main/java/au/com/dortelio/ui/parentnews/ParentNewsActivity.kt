package au.com.dortelio.ui.parentnews

import app.board.RefreshListener
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds
import news.NewsActivity

/** The centre's parent news; pull to refresh reloads it (RefreshListener). */
class ParentNewsActivity : NewsActivity(
    "parent", R.layout.activity_parent_news, R.string.parent_news,
    ViewIds.parent_news_refresh_view, ViewIds.parent_news_ll_items
) {
    override fun refreshListener() = RefreshListener(this)
}
