/*
 * Sets up the page's RecyclerView with a vertical linear layout and one item touch listener that
 * watches every touch without taking any over. On each press it stores in downPosition the adapter
 * position of the row under the finger. When the gesture detector reports a finished single tap
 * over a row, it passes that row's view to a ClickDispatcher built around this fragment.
 * downPosition is written only on presses, so it keeps the last pressed row until the next press.
 */
package swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.listener.ClickDispatcher;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;
import ids.ViewIds;

/**
 * A page holding a SwipeListView: the row under the last press is downPosition (-1 for none), and
 * a tap goes through ClickDispatcher, which hands that row to the list's SwipeAdapter.
 */
public class SwipeFragment extends BaseFragment {

    public SwipeListView swipeListView;

    /**
     * Stays -1 until the first press, and is set back to -1 by a press that lands outside every
     * row.
     */
    public int downPosition = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_swipe;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        swipeListView = (SwipeListView) findViewCached(ViewIds.swipe_list_view);
        swipeListView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ClickDispatcher dispatcher = new ClickDispatcher(this);
        // Only onSingleTapUp returns true, so taps.onTouchEvent is true for the release that ends
        // a tap and false for presses, long presses and scrolls.
        final GestureDetector taps = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        swipeListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downPosition = child == null ? -1 : rv.getChildAdapterPosition(child);
                }
                // The child here is the row under the release, not the pressed row, so it is
                // looked up again for every event.
                if (taps.onTouchEvent(e) && child != null) {
                    dispatcher.onClick(child);
                }
                // Returning false leaves every event to the list itself, so scrolling and swiping
                // keep working while this listener only observes.
                return false;
            }
        });
    }
}
