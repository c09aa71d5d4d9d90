package au.com.dortelio.ui.parentnews

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.board.RefreshListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds
import news.NewsPresenter
import news.NewsView

/** The centre's parent news; pull to refresh reloads it (RefreshListener). */
class ParentNewsActivity : BaseViewModelActivity<NewsView, NewsPresenter>(), NewsView {

    override fun getLayoutId(): Int {
        setScreenName("ParentNewsActivity")
        return R.layout.activity_parent_news
    }

    override fun getViewModelClass(): Class<NewsPresenter> = NewsPresenter::class.java

    fun getPresenter(): NewsPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).visibility = android.view.View.INVISIBLE
        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.parent_news)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        viewModel.type = "parent"
        (findCachedViewById(ViewIds.parent_news_refresh_view) as SwipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        viewModel.loadNews()
    }

    override fun showNews(news: List<MediaEntity>) {
        val rows = findCachedViewById(ViewIds.parent_news_ll_items) as LinearLayout
        rows.removeAllViews()
        for (item in news) {
            val row = TextView(this)
            row.text = "${item.title ?: ""}\n${item.post ?: ""}"
            row.setPadding(16, 16, 16, 16)
            rows.addView(row)
        }
    }
}
