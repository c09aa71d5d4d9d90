package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's scrolling: onScrollDown when it is scrolled down to its last row (the screen
 * loads more), onScrollUp when scrolled up, onTouchDown/onTouchUp when a drag starts and ends.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    private int lastCount = -1;

    public abstract void onTouchDown();

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    public abstract void onTouchUp();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            onTouchDown();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onTouchUp();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            onScrollUp();
            return;
        }
        if (dy == 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // Once per list size: the next call waits until more rows have arrived.
        if (count != lastCount && manager.findLastVisibleItemPosition() >= count - 1) {
            lastCount = count;
            onScrollDown();
        }
    }
}
