/*
 * Shows one market item and its comments. initView wires the send button and then fills the views
 * from the intent's item. The presenter reports through showProgress, hideProgress,
 * showCommentAdded and showRequestError. Comment rows come from the companion's commentRow, which
 * other screens can reuse.
 */
package au.com.dortelio.ui.buyswapsell.details

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import app.base.ActionClickListener
import ids.ViewIds
import marketdetail.MarketDetailPresenter
import marketdetail.MarketDetailView
import utils.ImageLoader

/**
 * One buy/swap/sell item (extra intent_market_item): its title, text, price, photo and comments;
 * the send button adds a comment (ActionClickListener case 7).
 */
class MarketItemDetailActivity : BaseViewModelActivity<MarketDetailView, MarketDetailPresenter>(), MarketDetailView {

    override fun getLayoutId(): Int = R.layout.activity_market_item_detail

    override fun getViewModelClass(): Class<MarketDetailPresenter> = MarketDetailPresenter::class.java

    /**
     * Exposes the view model to outside code, such as the click listener wired in initView.
     */
    fun getPresenter(): MarketDetailPresenter = viewModel

    /**
     * The extra is read again on each call; without one, a fresh empty BaseEntity is returned.
     */
    fun getMarketItem(): BaseEntity = intent.getSerializableExtra("intent_market_item") as BaseEntity? ?: BaseEntity()

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.buy_swap_sell)
        (findCachedViewById(ViewIds.market_detail_btn_send) as CustomClickTextView).setOnClickListener(ActionClickListener(this))
        // If the item is not a MediaEntity, the rest is skipped: the toolbar and send button are
        // set, but no details or comments are shown.
        val item = getMarketItem() as? MediaEntity ?: return
        (findCachedViewById(ViewIds.market_detail_tv_title) as TextView).text = item.title
        (findCachedViewById(ViewIds.market_detail_tv_post) as TextView).text = item.post
        (findCachedViewById(ViewIds.market_detail_tv_price) as TextView).text = item.price
        val photo = findCachedViewById(ViewIds.market_detail_imv_photo) as ImageView
        // The photo is made visible only for a non-empty URL; otherwise it keeps the layout's own
        // visibility.
        if (!item.mediaUrl.isNullOrEmpty()) {
            photo.visibility = View.VISIBLE
            ImageLoader.loadImage(this, photo, item.mediaUrl)
        }
        // Null comments show no rows.
        item.comments?.forEach { showComment(it) }
    }

    private fun showComment(comment: CommentEntity) {
        (findCachedViewById(ViewIds.market_detail_ll_comments) as LinearLayout).addView(commentRow(this, comment))
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    /**
     * The input is cleared before the new comment row is appended at the end.
     */
    override fun showCommentAdded(comment: CommentEntity) {
        (findCachedViewById(ViewIds.market_detail_edt_message) as CustomEditText).setText("")
        showComment(comment)
    }

    /**
     * The kind is ignored; every request error shows the same message.
     */
    override fun showRequestError(kind: Int) = showToastResource(R.string.something_went_wrong)

    companion object {
        /** A comment row: who wrote it and what (also under a message-board post). */
        @JvmStatic
        fun commentRow(context: Context, comment: CommentEntity): TextView {
            val row = TextView(context)
            val name = comment.user?.name
            // With a user name N and text C, the row reads "N: C"; with a null or empty name it is
            // C alone.
            row.text = if (name.isNullOrEmpty()) comment.comment else "$name: ${comment.comment}"
            return row
        }
    }
}
