package app.media

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Shows the thumbnail of one media url in an image view. A video shows the play button and, once
 * uploaded, the still beside it (same path, ".jpg", as the upload service stores it); a video that
 * is only on the device is loaded from its own file. Audio and pdf show the placeholder with their type
 * written in the label. kind and radius are the caller's style choice (1 = list thumbnail).
 */
class ImageDisplayer(private val kind: Int) {

    fun display(
        context: Context,
        url: String,
        radius: Int,
        placeholder: Int,
        imageView: ImageView,
        playButton: View?,
        playLabel: TextView?
    ) {
        val type = typeOf(url)
        playButton?.visibility = if (type == "video") View.VISIBLE else View.GONE
        when (type) {
            "audio", "pdf" -> {
                playLabel?.visibility = View.VISIBLE
                playLabel?.text = type.uppercase(Locale.US)
                imageView.setImageResource(placeholder)
            }
            else -> {
                playLabel?.visibility = View.GONE
                val source = if (type == "video" && url.startsWith("http")) url.substringBeforeLast('.') + ".jpg" else url
                Glide.with(context).load(source).placeholder(placeholder).error(placeholder).into(imageView)
            }
        }
    }

    private fun typeOf(url: String): String {
        val ext = url.substringAfterLast('.', "").substringBefore('?').lowercase(Locale.US)
        return when (ext) {
            "mp4", "mov", "3gp", "mkv", "webm" -> "video"
            "mp3", "m4a", "aac", "wav", "amr", "ogg" -> "audio"
            "pdf" -> "pdf"
            else -> "image"
        }
    }
}
