package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Paging for a vertical list: onLoadMore when the last row comes into view while scrolling down,
 * once per page (armed again when the list grows). Also tells the scroll direction and the stop.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {
    private var loadingCount = -1

    abstract fun onScrolledUp()

    abstract fun onLoadMore()

    abstract fun onScrolledDown()

    abstract fun onScrollStopped()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) onScrollStopped()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy < 0) {
            onScrolledUp()
            return
        }
        if (dy == 0) return
        onScrolledDown()
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1 && loadingCount != count) {
            loadingCount = count
            onLoadMore()
        }
    }
}
