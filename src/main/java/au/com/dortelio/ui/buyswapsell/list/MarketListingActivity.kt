/*
 * Listing screen: initView wires the filter, the pull-to-refresh and the first load.
 * onMenuItemClick and onRestart load again with the same arguments apart from the category.
 * mCategoryId is the shared state that all three loads read, so the current filter survives
 * returning from another screen. showListings draws the rows, each opening the detail screen with
 * its item.
 */
package au.com.dortelio.ui.buyswapsell.list

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import app.board.RefreshListener
import app.market.MarketListingPresenter
import app.market.MarketListingView
import ids.ViewIds

/**
 * Buy/swap/sell listings of the chosen category: the filter button opens the category menu, whose
 * choice this screen keeps and reloads with; pull to refresh reloads; a row opens the item; "+"
 * opens a new item.
 */
class MarketListingActivity : BaseViewModelActivity<MarketListingView, MarketListingPresenter>(),
    MarketListingView, PopupMenu.OnMenuItemClickListener {

    /**
     * Empty until a menu choice is made; it then holds the menu item's title text, not a separate
     * id.
     */
    @JvmField
    var mCategoryId = ""

    override fun getLayoutId(): Int = R.layout.activity_market_listing

    override fun getViewModelClass(): Class<MarketListingPresenter> = MarketListingPresenter::class.java

    fun getPresenter(): MarketListingPresenter = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.buy_swap_sell)
        (findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton).setOnClickListener(ActionClickListener(this))
        (findCachedViewById(ViewIds.market_listing_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        // The same call, with only the category varying, is repeated in onRestart and
        // onMenuItemClick.
        MarketListingPresenter.fetchListings(viewModel, false, mCategoryId, 0, 5)
    }

    /** Back from an item or a new item: the list is loaded again, with their comments and the new item. */
    override fun onRestart() {
        // This reload uses whatever category was last picked.
        super.onRestart()
        MarketListingPresenter.fetchListings(viewModel, false, mCategoryId, 0, 5)
    }

    override fun onToolbarRightClick() {
        // Started without a result; the new item appears through the onRestart reload.
        startActivity(Intent(this, AddSellItemActivity::class.java))
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The title becomes the filter value and is also shown in the filter label before
        // reloading.
        mCategoryId = item.title.toString()
        (findCachedViewById(ViewIds.market_listing_tv_filter) as CustomTextView).text = item.title
        MarketListingPresenter.fetchListings(viewModel, false, mCategoryId, 0, 5)
        return true
    }

    override fun showListings(append: Boolean, items: List<MediaEntity>) {
        (findCachedViewById(ViewIds.market_listing_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
        val rows = findCachedViewById(ViewIds.market_listing_ll_items) as LinearLayout
        // A non-append result replaces all rows; an append result adds to the end.
        if (!append) rows.removeAllViews()
        for (item in items) {
            val row = TextView(this)
            // A null title or post shows as an empty line, not as "null".
            row.text = "${item.title ?: ""}\n${item.post ?: ""}"
            row.setPadding(16, 16, 16, 16)
            row.setOnClickListener {
                // The whole item goes as the extra that MarketItemDetailActivity reads back and
                // casts.
                startActivity(Intent(this, MarketItemDetailActivity::class.java).putExtra("intent_market_item", item))
            }
            rows.addView(row)
        }
    }
}
