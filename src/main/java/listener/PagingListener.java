package listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list is scrolled down to its last few rows. onLoadStart, onLoadEnd
 * and onLoadError let the screen follow the paging.
 */
public abstract class PagingListener extends RecyclerView.OnScrollListener {
    /** Rows left below the last visible one when the next page is asked for. */
    public static final int THRESHOLD = 2;

    private int lastCount = -1;

    public abstract void onLoadMore();

    public abstract void onLoadStart();

    public abstract void onLoadEnd();

    public abstract void onLoadError();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // One request per list size: the next one waits until the page has arrived.
        if (count != lastCount && manager.findLastVisibleItemPosition() >= count - 1 - THRESHOLD) {
            lastCount = count;
            onLoadMore();
        }
    }
}
