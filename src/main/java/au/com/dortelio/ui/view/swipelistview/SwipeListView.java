package au.com.dortelio.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import swipe.SwipeAdapter;

/**
 * A RecyclerView whose rows can be dragged to the left (swipe mode 1) and spring back;
 * resetSwipedItems puts every row back. swipeAdapter is the adapter when it is a SwipeAdapter.
 */
public class SwipeListView extends RecyclerView {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_LEFT = 1;

    public SwipeAdapter<?> swipeAdapter;

    private int swipeMode = SWIPE_MODE_NONE;
    private ItemTouchHelper touchHelper;

    public SwipeListView(@NonNull Context context) {
        super(context);
    }

    public SwipeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        swipeAdapter = adapter instanceof SwipeAdapter ? (SwipeAdapter<?>) adapter : null;
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
            touchHelper = null;
        }
        if (mode == SWIPE_MODE_LEFT) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                    return false;
                }

                @Override
                public float getSwipeThreshold(@NonNull ViewHolder viewHolder) {
                    // above one, a swipe never completes: the row springs back and stays in the
                    // list, as no row holds a view behind it
                    return 2f;
                }

                @Override
                public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                }
            });
            touchHelper.attachToRecyclerView(this);
        }
    }

    /** Puts every swiped row back in place. */
    public void resetSwipedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0f);
        }
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
