/*
 * Builds a paged 4-column media picker inside CameraActivity and turns the user's choice into a
 * result or a hand-off to the media editor. On start it marks the activity's already chosen media
 * as selected, seeds selectedMedia with them and hands that list to GalleryAdapter before asking
 * the model for the first page; each onRefreshing asks for the next page, and onMediaLoaded
 * appends it to the same list. On Android 10 and later, when the activity allows PDFs, a button
 * opens a document picker whose result is read in onActivityResult, turned into entries by
 * addMediaFromUri and counted on a badge by updateCountBadge. findViewCached holds every view
 * lookup in viewCache until onDestroyView clears it.
 */
package app.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.base.ActionClickListener
import app.base.BasePresenterFragment
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import listener.ItemClickListener
import ids.ViewIds

import java.io.Serializable

class GalleryFragment: BasePresenterFragment<GalleryView, GalleryPresenter>(), GalleryView, ItemClickListener {

    /**
     * Page number for paging; onRefreshing raises it before each further load.
     */
    var pageIndex = ZERO

    /**
     * Pre-selected media, then every loaded page and every picked file, in one list that is also
     * given to the adapter.
     */
    var selectedMedia: ArrayList<MediaEntity> = ArrayList()

    lateinit var mAdapter: GalleryAdapter

    /**
     * Views found by findViewCached, keyed by view id.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onRefreshing(isRefreshing: Boolean) {
        // The page is raised first and the load gets pageIndex * 40, so the first refresh sends 40
        // and the second sends 80.
        pageIndex = pageIndex.plus(1)
        model.loadMedia(getBaseActivity(), pageIndex * 40, (getBaseActivity() as CameraActivity).selectedMediaList ?: ArrayList(), (getBaseActivity() as CameraActivity).showVideo, (getBaseActivity() as CameraActivity).showMp3 , (getBaseActivity() as CameraActivity).showPdf)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_gallery

    override fun getModelClass(): Class<GalleryPresenter> = GalleryPresenter::class.java

    override fun onInitViews() {
        presenter.attachView(this)
        // requireArguments throws if the fragment was created without arguments; a missing flag
        // defaults to multi-select.
        val isSingle = requireArguments().getBoolean("bundle_is_single", false)
        val gridLayoutManager = GridLayoutManagerWrapper(getBaseActivity(), 4)
        (findViewCached(ViewIds.gallery_recycler_view) as RecyclerView).layoutManager = gridLayoutManager
        (findViewCached(ViewIds.gallery_recycler_view) as RecyclerView).addOnScrollListener(refreshListener)

        // Media already chosen in CameraActivity are flagged selected and put first in the list,
        // ahead of any loaded page.
        val selectedList = (getBaseActivity() as CameraActivity).selectedMediaList ?: ArrayList()
        selectedList.forEach {
            it.isSelected = true
            selectedMedia.add(it)
        }

        // The adapter is built before the first load so that onMediaLoaded always has mAdapter to
        // fill.
        mAdapter = GalleryAdapter(getBaseActivity(), selectedMedia, isSingle, this)
        (findViewCached(ViewIds.gallery_recycler_view) as RecyclerView).adapter = mAdapter
        model.loadMedia(getBaseActivity(), pageIndex, selectedList, (getBaseActivity() as CameraActivity).showVideo, (getBaseActivity() as CameraActivity).showMp3 , (getBaseActivity() as CameraActivity).showPdf)

        // Add file button
        if ((getBaseActivity() as CameraActivity).showPdf && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (findViewCached(ViewIds.gallery_fab_rl) as FrameLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.gallery_fab_rl) as FrameLayout).setOnClickListener(ActionClickListener(this))
        } else {
            (findViewCached(ViewIds.gallery_fab_rl) as FrameLayout).visibility = View.GONE
        }
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        (findViewCached(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.title_gallery)
        (findViewCached(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_close)
        (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_forward)
    }

    override fun onMediaLoaded(list: List<MediaEntity>?) {
        (findViewCached(ViewIds.gallery_progress) as RelativeLayout).visibility = View.GONE
        // The progress view is hidden before this check, so a failed load (null list) still clears
        // the spinner.
        if (list == null) {
            return
        }
        // New items are appended, never replacing earlier pages, and the adapter is then given the
        // whole list again.
        selectedMedia.addAll(list)
        mAdapter.setItems(selectedMedia)
        mAdapter.notifyDataSetChanged()

        // Update badge count
        updateCountBadge()
    }

    override fun showLoading() {
        (findViewCached(ViewIds.gallery_progress) as RelativeLayout).visibility = View.VISIBLE
    }

    /**
     * Only the selected items are sent: injury mode returns them to the caller with RESULT_OK, any
     * other mode opens the editor with request code 108.
     */
    override fun navigateByDeviceType() {
        val list = mAdapter.getSelectedItems()

        if ((getBaseActivity() as CameraActivity).isInjury) {
            val data = Intent()
            data.putExtra("intent_injury_media", list as Serializable)
            getBaseActivity().setResult(Activity.RESULT_OK, data)
            getBaseActivity().finish()
            return
        }

        val intent = Intent(getBaseActivity(), EditMediaActivity::class.java)
        intent.putExtra("intent_camera_show_video", true)
        intent.putExtra("intent_camera_media_selected", list as Serializable)
        getBaseActivity().startActivityForResult(intent, 108)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so the cache is emptied to keep a
        // recreated view from getting them.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once in the fragment's root view and caches it by id
    override fun findViewCached(id: Int): View? {
        // A failed lookup returns null without caching, so the id is looked up again on the next
        // call.
        var foundView = viewCache[id]
        if (foundView == null) {
            foundView = view?.findViewById(id) ?: return null
            viewCache[id] = foundView
        }
        return foundView
    }

    /**
     * A click only recounts the badge.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        updateCountBadge()
    }

    override fun onBackAction() {
        getBaseActivity().finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles the document picker result: a single pick arrives in data and several arrive in
        // clipData, and each Uri found is added.
        if (requestCode == 2001
            && resultCode == Activity.RESULT_OK
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Single file
            data?.data?.also { addMediaFromUri(it) }

            // Multiple files
            data?.clipData?.also { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val returnUri = clipData.getItemAt(i).uri
                    addMediaFromUri(returnUri)
                }
            }
        }
    }

    /**
     * Turns a picked document into a selected pdf entry placed first in the list.
     */
    fun addMediaFromUri(uri: Uri) {
        // Takes a persistable read grant on the Uri, so the stored Uri string can still be opened
        // after the app restarts.
        activity?.contentResolver?.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context?.contentResolver?.query(uri, null, null, null)?.let { cursor ->
            val idxOfFileName = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            val idxOfFileSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)

            // An empty cursor adds nothing, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                val mediaEntity = MediaEntity().apply {
                    title = cursor.getString(idxOfFileName)
                    size = cursor.getLong(idxOfFileSize)
                    data = uri.toString()
                    isFromGallery = true
                    mediaType = "pdf"
                    thumbnail = uri.toString()
                    isSelected = true
                }

                selectedMedia.add(0, mediaEntity)

                // Duplicates are matched on the Uri string in data; only an entry whose Uri is not
                // found yet is inserted first in the adapter, creating its list if it is null or
                // empty.
                val isDuplicate = mAdapter.items?.any { media ->
                    media.data == mediaEntity.data
                } == true

                if (!isDuplicate) {
                    if (mAdapter.items.isNullOrEmpty()) {
                        mAdapter.setItems(ArrayList())
                    }
                    (mAdapter.items as MutableList<MediaEntity>).add(0, mediaEntity)
                    mAdapter.notifyDataSetChanged()
                }

                updateCountBadge()
            }
            cursor.close()
        }
    }

    /**
     * Runs under the same PDF-and-Android-10 condition as the add-file button; counts selected pdf
     * items, so three selected items with two pdfs show "2", and zero hides the badge.
     */
    fun updateCountBadge() {
        if ((getBaseActivity() as CameraActivity).showPdf && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val filteredList = mAdapter.getSelectedItems().filter {
                it.mediaType == "pdf"
            }
            val count = filteredList.size

            if (count == ZERO) {
                (findViewCached(ViewIds.gallery_fab_tv_count) as TextView).visibility = View.GONE
            } else {
                (findViewCached(ViewIds.gallery_fab_tv_count) as TextView).visibility = View.VISIBLE
                (findViewCached(ViewIds.gallery_fab_tv_count) as TextView).text = count.toString()
            }
        }
    }

    companion object {

        const val ZERO = 0
    }
}
