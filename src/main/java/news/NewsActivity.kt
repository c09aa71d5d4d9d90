/*
 * Shows one audience's news posts as plain text rows under a toolbar with a back button. Each
 * subclass passes the news type, layout, title and the ids of its refresh layout and row
 * container. initView attaches the activity to its presenter, sets the type, wires pull-to-refresh
 * and starts the first load. The presenter then calls showNews with the posts.
 */
package news

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds

/**
 * The centre's news for one audience (ParentNewsActivity, StaffNewsActivity): the presenter loads
 * the posts of that type; pull to refresh reloads them through the subclass's RefreshListener.
 */
abstract class NewsActivity(
    private val newsType: String,
    private val layoutRes: Int,
    private val titleRes: Int,
    private val refreshViewId: Int,
    private val itemsViewId: Int
) : BaseViewModelActivity<NewsView, NewsPresenter>(), NewsView {

    /** RefreshListener has one constructor per news screen, so each subclass builds its own. */
    protected abstract fun refreshListener(): SwipeRefreshLayout.OnRefreshListener

    /**
     * Each call records the concrete subclass's class name as the screen name, then returns the
     * layout passed to the constructor.
     */
    override fun getLayoutId(): Int {
        setScreenName(javaClass.simpleName)
        return layoutRes
    }

    override fun getViewModelClass(): Class<NewsPresenter> = NewsPresenter::class.java

    fun getPresenter(): NewsPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).visibility = android.view.View.INVISIBLE
        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(titleRes)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        // The type must be set before loadNews, which sends it with the request; otherwise the
        // presenter's default "parent" would be used.
        viewModel.type = newsType
        (findCachedViewById(refreshViewId) as SwipeRefreshLayout).setOnRefreshListener(refreshListener())
        viewModel.loadNews()
    }

    override fun showNews(news: List<MediaEntity>) {
        val rows = findCachedViewById(itemsViewId) as LinearLayout
        // Rows are rebuilt from scratch, so a reload replaces the old posts instead of appending.
        // A missing title or post shows as an empty line.
        rows.removeAllViews()
        for (item in news) {
            val row = TextView(this)
            row.text = "${item.title ?: ""}\n${item.post ?: ""}"
            row.setPadding(16, 16, 16, 16)
            rows.addView(row)
        }
    }
}
