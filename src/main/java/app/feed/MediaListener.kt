package app.feed

import au.com.dortelio.entity.MediaEntity

/** Told when a post of the home feed is tapped. */
interface MediaListener {
    fun onMediaClicked(media: MediaEntity, position: Int)
}
