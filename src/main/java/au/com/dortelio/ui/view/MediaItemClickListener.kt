package au.com.dortelio.ui.view

import android.view.View

/**
 * Told of taps on a media thumbnail or page: a single tap opens, a double tap is the long click.
 */
interface MediaItemClickListener {
    fun onItemClick(item: Any?, view: View, position: Int)

    fun onItemLongClick(item: Any?, view: View, position: Int)
}
