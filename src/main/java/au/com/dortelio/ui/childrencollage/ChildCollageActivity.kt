/*
 * Shows a child's timeline media in a three-column grid that loads more as the user scrolls, and
 * saves checked items to the device. loadMedia calls the API directly with the stored user, token
 * and centre ids. MediaCallback hands the result to the presenter, which calls showMediaList.
 * showMediaList splits and normalises entries into mediaList and then builds or refreshes the
 * adapter. Checking items shows the save and clear buttons. saveSelectedMedia runs one task per
 * checked item off the main thread, and the outcome returns through the presenter to showError,
 * which closes the progress dialog and shows a toast.
 */
package au.com.dortelio.ui.childrencollage

import app.base.ActionClickListener
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import app.collage.MediaAdapter
import app.collage.MediaCallback
import app.collage.MediaPresenter
import app.collage.MediaView2 as MediaView
import consumer.SaveMediaConsumer
import app.animation.UploadDialogHelper
import kotlinx.android.synthetic.main.activity_collage.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import listener.ItemClickListener
import listener.PagingScrollListener
import api.ApiClient
import app.callbacks2.ErrorCallback
import app.callbacks2.TaskDispatcher
import utils.AppPrefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.ObservableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class ChildCollageActivity :
    BaseViewModelActivity<MediaView, MediaPresenter>(), MediaView, ItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Despite its name, this is an item offset: the count of server items received so far, sent as
     * the page argument.
     */
    private var currentPage = 0
    private lateinit var mAdapter: MediaAdapter
    /**
     * Only onLoadMore acts; it asks for the next batch by appending to the list.
     */
    private val scrollListener = object : PagingScrollListener() {
        override fun onLoadMore() {
            loadMedia(true)
        }

        override fun onScrollStopped() {

        }

        override fun onScrolled() {

        }

        override fun onScrollStarted() {

        }
    }

    private val selectionHelper = UploadDialogHelper()
    /**
     * Grows across load-more calls and is emptied only by a fresh load or refresh.
     */
    private val mediaList = ArrayList<MediaEntity>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this@ChildCollageActivity)
        currentPage = 0
        selectionHelper.isUploading = false

        collage_refresh_layout.setOnRefreshListener(this@ChildCollageActivity)

        collage_recycler_view.addOnScrollListener(scrollListener)
        collage_recycler_view.layoutManager =
            GridLayoutManagerWrapper(this@ChildCollageActivity, 3)
        loadMedia(false)
        child_collage_btn_save.setOnClickListener(ActionClickListener(this))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.filter_child_collage)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_right.setImageResource(R.drawable.ic_action_close)
    }

    override fun getViewModelClass(): Class<MediaPresenter> {
        return MediaPresenter::class.java
    }

    override fun getLayoutId(): Int {
        setScreenName("Album")
        return R.layout.activity_collage
    }

    override fun onItemClick(data: Any?, view: View, pos: Int) {
        // A checkbox tap only refreshes the buttons; any other tap opens the preview at the tapped
        // position.
        if (view.id == R.id.item_collage_cb) {
            updateSaveButton()
        } else {
            // The adapter may report either a MediaEntity or a plain URL string.
            val media = if (data is MediaEntity) data.mediaUrl!! else data as String
            Intent(this@ChildCollageActivity, PreviewActivity::class.java).apply {
                putExtra("intent_preview_media", media)
                putExtra("intent_preview_is_local", false)
                putExtra("intent_preview_media_post", pos)
                startActivity(this)
            }
        }
    }

    private fun loadMedia(isLoadMore: Boolean) {
        collage_refresh_layout.isRefreshing = true
        if (!isLoadMore) {
            mediaList.clear()
            // The adapter is notified right after clearing, so it never keeps drawing the old item
            // count against an emptied list.
            if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
            currentPage = 0
        }
        val presenter = viewModel
        val page = currentPage
        val service = ApiClient().service
        // Missing preferences become empty strings rather than null.
        val userId = AppPrefs.preferences?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
        val centreId = AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
        // At most 20 items per request, starting at the offset in page.
        service.getTimelineCollage(userId, token, centreId, 20, page)
            .enqueue(MediaCallback(presenter, isLoadMore))
    }

    override fun showMediaList(pic: ArrayList<MediaEntity>?, isLoadMore: Boolean) {
        if (pic != null) {
            // The offset counts server items before splitting: a first batch of 20 moves it to 20,
            // even if those items expand into more grid cells.
            currentPage += pic.size
            for (item in pic) {
                // A comma-separated URL holds several media; each becomes its own entry
                if (item.mediaUrl!!.contains(",")) {
                    // For example, "a.jpg,b.jpg" keeps a.jpg on the original item and adds a new
                    // entity for b.jpg. The new entity copies only the media type, so its other
                    // fields keep their defaults.
                    val url = item.mediaUrl!!.split(",")
                    item.mediaUrl = url[0]
                    mediaList.add(item)
                    for (i in 1 until url.size) {
                        val entity = MediaEntity()
                        var image = url[i]
                        if (item.isVideo) {
                            // In this branch, only the extra URLs of a video item have .mov
                            // renamed to .mp4.
                            if (image.endsWith(".mov")) {
                                image = image.removeSuffix(".mov") + ".mp4"
                            }
                        }
                        entity.mediaUrl = image
                        entity.mediaType = item.mediaType
                        mediaList.add(entity)
                    }
                } else {
                    // A single-URL video has its .mov ending swapped for .mp4 before it is added.
                    if (item.isVideo) {
                        if (item.mediaUrl!!.endsWith(".mov")) {
                            item.mediaUrl = item.mediaUrl!!.removeSuffix(".mov") + ".mp4"
                        }
                    }
                    mediaList.add(item)
                }

            }
            collage_refresh_layout.isRefreshing = false
            // Load-more relies on an adapter built by an earlier fresh load; a fresh load builds a
            // new adapter over mediaList.
            if (isLoadMore) {
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter = MediaAdapter(
                    this@ChildCollageActivity,
                    this@ChildCollageActivity,
                    mediaList
                )
                collage_recycler_view.adapter = mAdapter
            }
        } else {
            collage_refresh_layout.isRefreshing = false
        }
    }

    private fun updateSaveButton() {
        // The save button and the toolbar clear button are visible only while at least one item is
        // checked.
        if (mAdapter.getCheckedItems().size > 0) {
            child_collage_btn_save.visibility = View.VISIBLE
            toolbar_btn_right.visibility = View.VISIBLE
        } else {
            child_collage_btn_save.visibility = View.GONE
            toolbar_btn_right.visibility = View.INVISIBLE
        }
    }

    fun saveSelectedMedia() {
        // The dialog is not shown again if a save is already in progress.
        if (!selectionHelper.isShowing()) {
            selectionHelper.showDialog(supportFragmentManager, "")
        }
        val presenter = viewModel
        val checkedItems = mAdapter.getCheckedItems()
        // The counter and the checked list go to SaveMediaConsumer. flatMap with delayErrors false
        // and unlimited concurrency starts every item's task at once, and the first error ends the
        // stream through ErrorCallback. Work runs on the io scheduler, while the callbacks run on
        // the main thread so they can update the UI.
        val counter = Ref.IntRef()
        // As a Context (not an Activity) the dispatcher maps each item to its BackgroundTask.
        Observable.fromIterable(checkedItems)
            .flatMap(TaskDispatcher(this as Context) as Function<MediaEntity, ObservableSource<Any>>, false, Int.MAX_VALUE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveMediaConsumer(counter, checkedItems, presenter), ErrorCallback(presenter), Action {})
    }

    override fun showError(isSuccess: Boolean, msg: String?) {
        // A failure to dismiss is ignored, so the result toast still appears.
        try {
            selectionHelper.dismissDialog(false, false)
        } catch (e: Exception) {

        }

        if (isSuccess) {
            // Clearing the selection before updateSaveButton makes it hide both buttons.
            mAdapter.clearSelection()
            showToastResource(R.string.msg_media_is_saved)
            updateSaveButton()
        } else {
            showToast(msg.orEmpty())
        }
    }

    override fun onRefresh() {
        currentPage = 0
        loadMedia(false)
    }

    override fun onToolbarRightClick() {
        mAdapter.clearSelection()
        updateSaveButton()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Saving retries only when every permission was granted; an empty result array does
        // nothing.
        if (grantResults.isNotEmpty()) {
            for (data in grantResults) {
                if (data != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            saveSelectedMedia()
        }
    }

    companion object {
        private const val initialPage = 0
    }
}
