package app.gallery

import app.mvp.base.MvpView
import au.com.dortelio.entity.MediaEntity

/**
 * The device gallery grid (GalleryFragment).
 */
interface GalleryView : MvpView {
    /** A page of the device's media (null when reading failed). */
    fun onMediaLoaded(list: List<MediaEntity>?)
}
