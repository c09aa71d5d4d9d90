package app.gallery

import android.content.Context
import android.provider.MediaStore
import app.callbacks2.TaskDispatcher
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.MediaEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reads the device's media store (each kind newest first), 40 at a time from offset: images, plus videos
 * and audio when asked for. Items already chosen (same path) are left out, since the grid shows
 * them first. Videos are flagged as such, so they are uploaded under video/ with a thumbnail.
 */
class GalleryPresenter : BasePresenter<GalleryView>() {

    fun loadMedia(
        context: Context,
        offset: Int,
        selected: List<MediaEntity>,
        showVideo: Boolean,
        showMp3: Boolean,
        showPdf: Boolean
    ) {
        view?.showLoading()
        val chosen = selected.mapNotNull { it.data }.toSet()
        // The page goes to the view through TaskDispatcher kind 14 (GalleryView.onMediaLoaded).
        Observable.fromCallable {
            val found = ArrayList<MediaEntity>()
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image", found)
            if (showVideo) query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video", found)
            if (showMp3) query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio", found)
            found.filter { !chosen.contains(it.data) }.drop(offset).take(PAGE)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TaskDispatcher(this), { view?.onMediaLoaded(null) })
    }

    private fun query(context: Context, uri: android.net.Uri, type: String, out: MutableList<MediaEntity>) {
        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE)
        context.contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(0) ?: continue
                val media = MediaEntity()
                media.data = path
                media.thumbnail = path
                media.title = c.getString(1)
                media.size = c.getLong(2)
                media.mediaType = type
                media.isVideo = type == "video"
                media.isFromGallery = true
                out.add(media)
            }
        }
    }

    companion object {
        const val PAGE = 40
    }
}
