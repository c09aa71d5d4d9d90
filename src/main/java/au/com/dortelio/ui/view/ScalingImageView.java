/*
 * Lets the superclass measure first, then, when a drawable with a positive intrinsic size is set,
 * replaces the height so the view takes the drawable's aspect at the measured width.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that keeps its drawable's aspect ratio: the height follows the width.
 */
public class ScalingImageView extends AppCompatImageView {
    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // With no drawable, or an intrinsic size of -1 or 0 (as a plain color drawable reports),
        // the superclass's measurement stands, and no division by zero can happen.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            // Multiplying before dividing keeps integer precision: width 300 with a 400x200
            // drawable gives 300*200/400 = 150.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
