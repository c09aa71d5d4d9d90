/*
 * Lays out up to four thumbnails from a comma-separated URL string in slots inflated from
 * layout_thumb_media_view. setMedia first stores the click listener and splits the string. It then
 * sets which slots are shown, depending on detail mode and the item count. Each of the first four
 * slots is filled through setImageView, which loads the image with ImageDisplayer and sends
 * touches to a GestureDetector. Single and double taps reach mItemClick through
 * TapGestureListener, carrying the slot index, so setMedia must run before any tap.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.RectangleImageView
import app.util.MediaUtils
import au.com.dortelio.ui.view.MediaTouchListener
import app.media.ImageDisplayer
import au.com.dortelio.ui.view.MediaItemClickListener

class ThumbMediaView : LinearLayout {
    /**
     * Views already found by id, filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Set at the start of every setMedia call, even for an empty string; TapGestureListener reads
     * it, and reading it before any setMedia throws because it is lateinit.
     */
    lateinit var mItemClick: MediaItemClickListener

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Wraps the activity in ThumbMediaViewClickHandler built from the same URL string, so tap
     * positions index into the same list.
     */
    fun setMedia(act: BaseActivity, mediaUrl: String, detail: Boolean) {
        setMedia(mediaUrl, ThumbMediaViewClickHandler(mediaUrl, act), detail)
    }

    fun setMedia(mediaUrl: String, onViewClick: MediaItemClickListener, detail: Boolean = false) {
        mItemClick = onViewClick
        if (mediaUrl.isNotEmpty()) {
            // Comma separated urls, trailing empty entries dropped
            val images = mediaUrl.split(",".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            // Corner radius handed to ImageDisplayer: 2 for one or two images outside detail mode,
            // otherwise 1; e.g. three images in list mode give 1, and two in detail mode give 1.
            val radius = if (images.size <= 2 && !detail) {
                2
            } else {
                1
            }
            // In detail mode unused trailing slots become INVISIBLE and keep their space; e.g. two
            // images hide slots 2 and 3, and four or more hide none. Outside detail mode every
            // slot starts GONE and only filled ones are shown below, so empty slots take no space.
            if (detail) {
                when (images.size) {
                    1 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(R.id.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }
                    2 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }
                    3 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }

                }
            } else {
                (findCachedView(R.id.item_thumb_media_view_cl) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.GONE
            }
            // Only indices 0 to 3 have a slot; a fifth URL and later ones are not drawn, and slot
            // 3 shows its add button to mark them.
            for ((index, item) in images.withIndex()) {
                when (index) {
                    // Each branch shows its slot and passes that slot's own thumbnail, play
                    // button, play label and add button.
                    0 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl) as ConstraintLayout).visibility = View.VISIBLE
                        setImageView(
                            index, images.size,
                            item,
                            radius,
                            findCachedView(R.id.item_thumb_media_view_imv_thumb) as RectangleImageView,
                            findCachedView(R.id.item_thumb_media_view_btn_play) as ImageView,
                            findCachedView(R.id.item_thumb_media_view_tv_play) as CustomClickTextView,
                            findCachedView(R.id.item_thumb_media_view_btn_add) as RectangleImageView
                        )
                    }
                    1 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.VISIBLE
                        setImageView(
                            index, images.size,
                            item,
                            radius,
                            findCachedView(R.id.item_thumb_media_view_imv_thumb_1) as RectangleImageView,
                            findCachedView(R.id.item_thumb_media_view_btn_play_1) as ImageView,
                            findCachedView(R.id.item_thumb_media_view_tv_play_1) as CustomClickTextView,
                            findCachedView(R.id.item_thumb_media_view_btn_add_1) as RectangleImageView
                        )
                    }
                    2 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.VISIBLE
                        setImageView(
                            index, images.size,
                            item,
                            radius,
                            findCachedView(R.id.item_thumb_media_view_imv_thumb_2) as RectangleImageView,
                            findCachedView(R.id.item_thumb_media_view_btn_play_2) as ImageView,
                            findCachedView(R.id.item_thumb_media_view_tv_play_2) as CustomClickTextView,
                            findCachedView(R.id.item_thumb_media_view_btn_add_2) as RectangleImageView

                        )
                    }
                    3 -> {
                        (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.VISIBLE
                        setImageView(
                            index, images.size,
                            item,
                            radius,
                            findCachedView(R.id.item_thumb_media_view_imv_thumb_3) as RectangleImageView,
                            findCachedView(R.id.item_thumb_media_view_btn_play_3) as ImageView,
                            findCachedView(R.id.item_thumb_media_view_tv_play_3) as CustomClickTextView,
                            findCachedView(R.id.item_thumb_media_view_btn_add_3) as RectangleImageView
                        )
                    }
                    else -> {
                    }
                }
            }
        } else {
            (findCachedView(R.id.item_thumb_media_view_cl) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.GONE
        }
    }

    /**
     * Fills one slot: it sets the first thumbnail's ratio, loads item into imageView through
     * ImageDisplayer with the square placeholder, shows or hides btnAdd, and installs tap handling
     * bound to index.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setImageView(
        index: Int,
        size: Int,
        item: String,
        radius: Int,
        imageView: ImageView,
        imvBtn: ImageView,
        tvPlay: TextView,
        btnAdd: ImageView
    ) {
        // A single audio item is shown at half ratio
        (findCachedView(R.id.item_thumb_media_view_imv_thumb) as RectangleImageView).ratio = if (index == 0 && size == 1 && MediaUtils.getMediaType(item) == "audio") 0.5f else 1f
        // The play button and play label go to display as well, so ImageDisplayer can act on them
        // for this item.
        ImageDisplayer(
            1
        ).also {
            it.display(
                context, item, radius, R.drawable.imv_placeholder_square, imageView, imvBtn, tvPlay)
        }
        // Example: five images show the add button on slot index 3; exactly four leave it hidden,
        // as does any other slot.
        btnAdd.visibility= if (index == 3 && size > 4) View.VISIBLE else View.GONE
        // A new detector is made on each call, holding this slot's view and index, so reused slots
        // get current positions.
        val gestureDetector = GestureDetector(context, TapGestureListener(imageView, index))
        // Setting a click listener also marks the view clickable; the actual handling runs through
        // the touch listener and detector.
        imageView.setOnClickListener {}
        imageView.setOnTouchListener(MediaTouchListener(gestureDetector))
    }

    /**
     * Turns gestures into listener calls with a null item and the slot index: a confirmed single
     * tap, which waits out the double-tap window, calls onItemClick, and a double tap calls
     * onItemLongClick.
     */
    inner class TapGestureListener(private val view: View, private val position: Int) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            mItemClick.onItemClick(null, view, position)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            mItemClick.onItemLongClick(null, view, position)
            return true
        }
    }

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    fun inflateLayout() {
        // Set before inflating, so the inflated children are arranged side by side.
        orientation = HORIZONTAL
        inflate(context, R.layout.layout_thumb_media_view, this)
    }

    companion object {
        const val defaultIndex = 0
    }
}
