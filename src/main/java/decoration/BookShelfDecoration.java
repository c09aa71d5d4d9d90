/*
 * Reserves a strip of offset pixels below each row in getItemOffsets, and onDraw paints the shelf
 * drawable into that strip behind the rows.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a shelf (the drawable) under every row of the library list and leaves offset pixels below
 * each row for it.
 */
public class BookShelfDecoration extends RecyclerView.ItemDecoration {
    private final Drawable shelf;
    private final int offset;

    public BookShelfDecoration(Drawable shelf, int offset) {
        this.shelf = shelf;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap, the last one included. The space is reserved even when shelf is
        // null and nothing is drawn.
        outRect.set(0, 0, 0, offset);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (shelf == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The shelf fills exactly the reserved strip under the child: a child with its bottom
            // at 300 and an offset of 40 gets a shelf from 300 to 340, spanning the child's own
            // width.
            shelf.setBounds(child.getLeft(), top, child.getRight(), top + offset);
            shelf.draw(canvas);
        }
    }
}
