package listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Paging for a list or grid: onLoadMore when the last item comes into view while scrolling
 * down, once per list size. Also tells when a scroll starts, moves and stops.
 */
abstract class PagingScrollListener : RecyclerView.OnScrollListener() {
    private var loadingCount = -1

    abstract fun onLoadMore()

    abstract fun onScrollStopped()

    abstract fun onScrolled()

    abstract fun onScrollStarted()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> onScrollStopped()
            RecyclerView.SCROLL_STATE_DRAGGING -> onScrollStarted()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrolled()
        if (dy <= 0) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1 && loadingCount != count) {
            loadingCount = count
            onLoadMore()
        }
    }
}
