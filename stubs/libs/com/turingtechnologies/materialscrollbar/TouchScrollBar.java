// Stand-in for com.turingtechnologies.materialscrollbar.TouchScrollBar (MaterialScrollBar, not on Maven Central): a plain scroll bar view with only the called members.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchScrollBar extends View {
    private AlphabetIndicator indicator;
    private boolean addSpaceSide;
    private boolean autoHide = true;

    public TouchScrollBar(Context context) {
        super(context);
    }

    public TouchScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Attaches the indicator that names the element under the handle. */
    public TouchScrollBar setIndicator(AlphabetIndicator indicator, boolean addSpaceSide) {
        this.indicator = indicator;
        this.addSpaceSide = addSpaceSide;
        return this;
    }

    public AlphabetIndicator getIndicator() {
        return indicator;
    }

    /** Whether the bar hides itself when the list is idle. */
    public TouchScrollBar setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public boolean getAutoHide() {
        return autoHide;
    }
}
