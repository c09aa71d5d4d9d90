/*
 * Measures the image view as usual, then replaces the measured height with the measured width
 * times ratio, so the layout sets the width and ratio alone sets the height.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width: height = width * ratio (1 gives a square).
 */
public class RectangleImageView extends AppCompatImageView {
    /**
     * Read on every measure pass, so a changed value shows only after a new layout.
     */
    private float ratio = 1f;

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Without requestLayout, onMeasure would not rerun and the old height would stay until
        // some other layout happened.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The parent's height spec is ignored. Example: width 300 with ratio 0.75 gives 225; the
        // cast drops any fraction.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
