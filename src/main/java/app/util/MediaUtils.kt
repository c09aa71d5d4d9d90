package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import utils.ImageLoader

/** Media type of a URL and image loading for the preview and upload screens (see [ImageLoader]). */
object MediaUtils {

    /** "video", "pdf", "audio" or "image". */
    @JvmStatic
    fun getMediaType(url: String?): String = ImageLoader.getMediaType(url)

    @JvmStatic
    fun getFileType(url: String?): String = getMediaType(url)

    /** The URL to load for [url] at [size] (0: as stored); media are stored at one size. */
    @JvmStatic
    fun resolveUrl(url: String?, size: Int): String? = url

    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int?, listener: RequestListener<Drawable>?) =
        ImageLoader.loadImage(context, imageView, url, placeholder, listener)
}
