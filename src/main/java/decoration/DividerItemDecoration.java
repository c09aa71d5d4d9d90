/*
 * Reserves space below each row but the adapter's last in getItemOffsets, and onDraw paints the
 * drawable across the list's padded width in that space. Both steps do nothing when the drawable
 * could not be loaded.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a horizontal line under every row but the last of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerItemDecoration(Context context, int drawableRes) {
        // ContextCompat.getDrawable can return null, which is why both methods check divider
        // first.
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the item count minus one. With 5 items, positions 0
        // to 3 get a gap and 4 does not. The height is at least 1 pixel, because a drawable with
        // no intrinsic height reports -1.
        if (divider != null && parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, Math.max(1, divider.getIntrinsicHeight()));
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = Math.max(1, divider.getIntrinsicHeight());
        // Skips the last attached child view, which is the bottom visible row rather than
        // necessarily the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding bottomMargin puts the line below the row's margin, where the reserved gap
            // begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }
}
