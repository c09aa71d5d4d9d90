/*
 * Shows media URLs from one comma-separated string in a swipeable pager inflated from
 * layout_pager_media_view. A dots indicator appears only when there is more than one item.
 * setMedia splits the string and hands the array and click listener to a MediaPagerAdapter. It
 * then ties the indicator to the same pager. Child views are looked up through findCachedView,
 * which remembers each view by id.
 */
package au.com.dortelio.ui.view.pagermediaview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.view.AutoHeightViewPager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import au.com.dortelio.ui.view.MediaItemClickListener
import au.com.dortelio.ui.view.MediaPagerAdapter

class PagerMediaView : LinearLayout {
    /**
     * Views already found by id, filled lazily by findCachedView so repeated lookups skip
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun setMedia(mediaUrl: String, onViewClick: MediaItemClickListener) {
        // An empty string returns at once, so the pager, adapter and indicator keep whatever state
        // an earlier call left.
        if (mediaUrl.isNotEmpty()) {
            (findCachedView(R.id.view_media_pager) as AutoHeightViewPager).visibility= View.VISIBLE
            // Comma separated urls, trailing empty entries dropped
            val images = mediaUrl.split(",".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()

            (findCachedView(R.id.view_media_pager) as AutoHeightViewPager).adapter = MediaPagerAdapter(context, images, onViewClick)

            // Example: "a.jpg,b.jpg," splits to "a.jpg", "b.jpg" and "", and the trailing empty
            // entry is dropped, giving two images, so the dots are attached and shown; "a.jpg"
            // alone hides them.
            if (images.size > 1) {
                (findCachedView(R.id.view_pager_indicator) as DotsIndicator).setViewPager(findCachedView(R.id.view_media_pager) as AutoHeightViewPager)
                (findCachedView(R.id.view_pager_indicator) as DotsIndicator).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.view_pager_indicator) as DotsIndicator).visibility = View.GONE
            }
        }
    }

    /**
     * Returns the cached view or searches the hierarchy, caching only a non-null result, so an id
     * that is absent is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    fun inflateLayout() {
        // Attaches the layout's children to this view itself; every constructor calls this, so the
        // ids used in setMedia resolve inside it.
        inflate(context, R.layout.layout_pager_media_view, this)
    }
}
