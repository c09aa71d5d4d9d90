package au.com.dortelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaViewClickHandler

/**
 * The media block of a detail screen (goal, reflection, excursion): the thumbnail strip of a
 * comma-separated url list. A tap opens the preview unless the caller passes its own listener.
 */
class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val thumbView = ThumbMediaView(context)

    init {
        addView(thumbView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    @JvmOverloads
    fun setMedia(activity: BaseActivity, mediaUrl: String, listener: MediaItemClickListener? = null) {
        thumbView.setMedia(mediaUrl, listener ?: ThumbMediaViewClickHandler(mediaUrl, activity), true)
    }
}
