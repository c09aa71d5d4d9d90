/*
 * Shows a list of YouTube feed entries and opens a preview screen when one is tapped. initData
 * attaches this activity, wires swipe-to-refresh and asks the view model to load feeds. showVideos
 * then swaps in a one- or two-column layout manager and an adapter over the received list. Taps
 * reach onItemClick, which builds a watch URL for PreviewActivity, and view lookups go through the
 * memoising findCachedViewById.
 */
package au.com.dortelio.ui.schoolingonline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomTextView
import listener.ItemClickListener
import refresh.SchoolingOnlineRefreshListener
import schooling.SchoolingOnlineAdapter
import youtube.YoutubePresenter as SchoolingOnlinePresenter
import youtube.YoutubeView as SchoolingOnlineView

class SchoolingOnlineActivity :
    BaseViewModelActivity<SchoolingOnlineView, SchoolingOnlinePresenter>(),
    SchoolingOnlineView, ItemClickListener {

    companion object {
        const val ZERO_VALUE = 0
    }

    override fun getLayoutId(): Int
        = R.layout.activity_schooling_online

    override fun getViewModelClass(): Class<SchoolingOnlinePresenter>
        = SchoolingOnlinePresenter::class.java

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The activity is attached before the refresh listener is set and before loadYoutubeFeeds
        // runs at the end of this method.
        attachView(this)
        (findCachedViewById(R.id.schooling_online_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener(
            SchoolingOnlineRefreshListener(this@SchoolingOnlineActivity))

        // This single-column manager is a placeholder that showVideos replaces.
        val layout = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        (findCachedViewById(R.id.schooling_online_recycler_view) as RecyclerView).layoutManager = layout
        viewModel.loadYoutubeFeeds()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).text =
            this@SchoolingOnlineActivity.getString(R.string.schooling_online)
    }

    override fun showVideos(listYoutubeFeeds: MutableList<YoutubeFeed>?) {
        // The tablet layout variant contains a view with this id only on large screens
        val view = LayoutInflater.from(this@SchoolingOnlineActivity).inflate(R.layout.layout_tablet, null)
        // The probe layout is inflated with no parent only to test for this id, and it is never
        // added to the screen.
        val tablet = view.findViewById<View>(R.id.layout_tablet)
        // A found view gives 2 staggered columns, and a null lookup gives 1.
        val linearLayoutGridCol = if (tablet != null) 2 else 1
        val layout = StaggeredGridLayoutManager(linearLayoutGridCol, RecyclerView.VERTICAL)
        (findCachedViewById(R.id.schooling_online_recycler_view) as RecyclerView).layoutManager = layout
        (findCachedViewById(R.id.schooling_online_recycler_view) as RecyclerView).adapter =
            SchoolingOnlineAdapter(this@SchoolingOnlineActivity, listYoutubeFeeds)
    }

    override fun onItemClick(type: Any?, view: View, position: Int) {
        val url = "https://www.youtube.com/watch?v=" + (type as YoutubeFeed).videoId
        val previewIntent = Intent(this@SchoolingOnlineActivity, PreviewActivity::class.java)
        previewIntent.run {
            putExtra("intent_preview_media", url)
            putExtra("intent_preview_is_local", false)
            // The post extra is always ZERO_VALUE (0) here, sent together with a non-local URL.
            putExtra("intent_preview_media_post", ZERO_VALUE)
            startActivity(previewIntent)
        }
    }

    //cache

    override fun findCachedViewById(id: Int): View? {
        val map = viewCache
        var view = map[id]
        // Only non-null results are stored, so an id missing from the layout is searched again on
        // every call and returns null each time.
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    // end cache
}
