/*
 * Shows related media posts in a paged list, lets the user mark one and sends its id back to the
 * caller as the activity result. initView sets up the RecyclerView with the adapter and an endless
 * scroll listener. It then either shows the single media item passed in the intent or requests the
 * first page. loadPosts sends the skip index, page size, credentials and the children extra with
 * RelatedPostsCallback. onPostsLoaded merges each page into mediaList and redraws the adapter.
 */
package au.com.dortelio.ui.relatedposts

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import utils.AppPrefs as PreferenceUtils
import app.decoration.DividerDecoration
import kotlinx.android.synthetic.main.activity_related_posts.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import api.ApiClient
import posts.RelatedPostsAdapter
import posts.RelatedPostsCallback
import posts.RelatedPostsView
import posts.RelatedPostsViewModel
import scroll.EndlessScrollListener

@SuppressLint("NotifyDataSetChanged")
class RelatedPostsActivity : BaseViewModelActivity<RelatedPostsView, RelatedPostsViewModel>(),
    RelatedPostsView {

    private lateinit var mAdapter: RelatedPostsAdapter
    /**
     * Can become null, because onPostsLoaded assigns a first-page result as it arrives; loadPosts
     * then falls back to a skip of zero.
     */
    private var mediaList: ArrayList<MediaEntity>? = ArrayList()

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        viewModel.attachView(this)

        mAdapter = RelatedPostsAdapter(this)
        val mLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        related_posts_recycler_view?.run {
            setHasFixedSize(false)
            layoutManager = mLayoutManager
            addItemDecoration(
                DividerDecoration(
                    this@RelatedPostsActivity,
                    R.drawable.divider_line_primary
                )
            )
        }
        related_posts_recycler_view.adapter = mAdapter
        related_posts_recycler_view.addOnScrollListener(scrollListener)
        // With the extend flag the screen shows only the passed item and sends no request. The
        // cast throws if "intent_upload_related" is missing.
        if (intent.getBooleanExtra("intent_media_extend", false)) {
            val media = intent.getSerializableExtra("intent_upload_related") as MediaEntity
            val linkTo = intent.getStringExtra("intent_upload_link_to")
            // The item starts selected only when its id equals the link-to extra, so an earlier
            // choice shows as already ticked.
            val mMedia = media.apply {
                isSelected = id == linkTo
            }
            mediaList?.add(mMedia)
            mAdapter.run {
                setItems(mediaList)
                notifyDataSetChanged()
            }
        } else {
            loadPosts(false)
        }
    }

    private val scrollListener = object : EndlessScrollListener() {
        override fun onScrolledUp() {}

        override fun onLoadMore() {
            loadPosts(true)
        }

        override fun onScrolledDown() {}

        override fun onScrollStopped() {}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_related_posts
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.previous_posts)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
    }

    override fun onToolbarRightClick() {
        val returnIntent = Intent()
        // The result is an empty string when the adapter's selected media has been unticked or is
        // absent. It is returned under the same "intent_tag_people" key that loadPosts reads the
        // children ids from.
        val id = if (mAdapter.selectedMedia?.isSelected == true) mAdapter.selectedMedia?.id else ""
        returnIntent.putExtra("intent_tag_people", id)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onPostsLoaded(posts: ArrayList<MediaEntity>?, isLoadMore: Boolean) {
        // A load-more page is appended. A first page replaces the list object itself, so the
        // adapter and mediaList then share the posts instance.
        if (isLoadMore) {
            posts?.let { mediaList?.addAll(it) }
        } else {
            mediaList = posts
        }
        mAdapter.run {
            setItems(mediaList)
            notifyDataSetChanged()
        }
    }

    override fun getViewModelClass(): Class<RelatedPostsViewModel> {
        return RelatedPostsViewModel::class.java
    }

    fun loadPosts(isLoadMore: Boolean) {
        // The skip equals the items already held. For example, after two full pages of 20, a
        // load-more requests Skip 40.
        val index = if (isLoadMore && mediaList != null) mediaList!!.size else INITIAL_POSITION
        val children = intent.getStringExtra("intent_tag_people")
        val linkTo = intent.getStringExtra("intent_upload_link_to")
        val relatedMedia = intent.getSerializableExtra("intent_upload_related") as MediaEntity?

        val viewModel = getViewModel()
        // The loading state is shown before the request is queued; the callback receives the view
        // model.
        viewModel.view?.showLoading()
        val mParam = JsonObject().apply {
            addProperty(
                "Skip", index
            )
            addProperty(
                "Token",
                PreferenceUtils.preferences?.getString("pref_user_tkn", "").orEmpty()
            )
            addProperty("UserId", PreferenceUtils.preferences?.getString("pref_user_id", "").orEmpty())
            addProperty("ChildrenIds", children)
            addProperty("Limit", 20)
            addProperty(
                "CentreId",
                PreferenceUtils.preferences?.getString("pref_centre_id", "").orEmpty()
            )
        }

        // The related media and link-to id go to the callback along with isLoadMore, so it can
        // process the page before it reaches the view.
        ApiClient().service.getRelatedPosts(mParam).enqueue(
            RelatedPostsCallback(
                relatedMedia,
                linkTo,
                viewModel,
                isLoadMore
            )
        )
    }

    companion object {
        private const val INITIAL_POSITION = 0
    }
}
