/*
 * Handles thumbnail taps by position in the URL string. A PDF entry opens through
 * ChildProfileNavigator. Any other entry starts PreviewActivity with the whole string and the
 * tapped index.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.content.Intent
import android.view.View
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.preview.PreviewActivity
import utils.ChildProfileNavigator
import au.com.dortelio.ui.view.MediaItemClickListener

class ThumbMediaViewClickHandler(private val url: String, private val activity: BaseActivity) : MediaItemClickListener {
    override fun onItemClick(item: Any?, view: View, position: Int) {
        // setMedia drops only trailing empty entries, so positions from it line up with this
        // split.
        val list = url.split(",")
        // The match is case-sensitive, so an entry ending in ".PDF" goes to the preview instead.
        if (list[position].endsWith(".pdf")) {
            ChildProfileNavigator.openPdf(activity, list[position])
            return
        }
        val intent = Intent(activity, PreviewActivity::class.java)
        // The full comma-separated string is passed, and the position goes under its own key.
        intent.putExtra("intent_preview_media", url)
        intent.putExtra("intent_preview_is_local", false)
        intent.putExtra("intent_preview_media_post", position)
        activity.startActivity(intent)
    }

    /**
     * Double taps reach this through TapGestureListener and do nothing.
     */
    override fun onItemLongClick(item: Any?, view: View, position: Int) {
    }
}
