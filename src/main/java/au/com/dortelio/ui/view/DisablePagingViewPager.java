/*
 * Stops swiping by skipping ViewPager's touch handling while paging is off. Pages can still be
 * changed from code.
 */
package au.com.dortelio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (pages then change only from code).
 */
public class DisablePagingViewPager extends ViewPager {
    /**
     * Starts off, so swiping stays disabled until setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled = false;

    public DisablePagingViewPager(Context context) {
        super(context);
    }

    public DisablePagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, the short-circuit skips super, so the pager neither consumes nor acts on
        // drags.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the pages' own views while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
