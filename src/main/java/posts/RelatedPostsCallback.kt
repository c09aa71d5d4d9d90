package posts

import app.api.BaseCallback
import au.com.dortelio.entity.MediaEntity
import retrofit2.Call
import retrofit2.Response

/**
 * A page of posts of the tagged children. The post the form already links to (linkTo) comes back
 * marked selected; on a first page it is put on top when the server did not list it, so the
 * current link can always be seen and kept.
 */
class RelatedPostsCallback(
    private val relatedMedia: MediaEntity?,
    private val linkTo: String?,
    private val viewModel: RelatedPostsViewModel,
    private val isLoadMore: Boolean
) : BaseCallback<List<MediaEntity>>() {

    override fun onResponse(call: Call<List<MediaEntity>>, response: Response<List<MediaEntity>>) {
        val view = viewModel.view ?: return
        view.hideLoading()
        val body = response.body()
        if (body == null) {
            view.onPostsLoaded(null, isLoadMore)
            return
        }
        val posts = ArrayList(body)
        posts.forEach { it.isSelected = !linkTo.isNullOrEmpty() && it.id == linkTo }
        if (!isLoadMore && relatedMedia != null && !linkTo.isNullOrEmpty() && posts.none { it.id == linkTo }) {
            relatedMedia.isSelected = relatedMedia.id == linkTo
            posts.add(0, relatedMedia)
        }
        view.onPostsLoaded(posts, isLoadMore)
    }

    override fun onFailure(call: Call<List<MediaEntity>>, t: Throwable) {
        super.onFailure(call, t)
        val view = viewModel.view ?: return
        view.hideLoading()
        view.onPostsLoaded(null, isLoadMore)
    }
}
