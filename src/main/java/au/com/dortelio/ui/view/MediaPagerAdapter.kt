package au.com.dortelio.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.media.ImageDisplayer
import au.com.dortelio.gingerbreadkindergarten.R

/**
 * One page a media url: the url's thumbnail, with the play mark for video and audio. A tap on a
 * page is told to the listener with the page's position.
 */
class MediaPagerAdapter(
    private val context: Context,
    private val urls: Array<String>,
    private val listener: MediaItemClickListener
) : PagerAdapter() {

    override fun getCount(): Int = urls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ImageDisplayer(1).display(context, urls[position], 1, R.drawable.imv_placeholder_square, imageView, null, null)
        imageView.setOnClickListener { listener.onItemClick(null, it, position) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
