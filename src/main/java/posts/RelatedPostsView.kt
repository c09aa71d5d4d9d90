package posts

import app.mvp.base.MvpView
import au.com.dortelio.entity.MediaEntity

/**
 * The list of earlier posts to link a new post to (RelatedPostsActivity).
 */
interface RelatedPostsView : MvpView {
    /** A page of posts (null when the request failed); isLoadMore appends instead of replacing. */
    fun onPostsLoaded(posts: ArrayList<MediaEntity>?, isLoadMore: Boolean)
}
