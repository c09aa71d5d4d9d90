package youtube

import app.mvp.base.MvpView
import au.com.dortelio.entity.YoutubeFeed

/**
 * The schooling-online screen as its presenter sees it: the feed's video entries (null when the
 * answer held no feed).
 */
interface YoutubeView : MvpView {
    fun showVideos(listYoutubeFeeds: MutableList<YoutubeFeed>?)
}
