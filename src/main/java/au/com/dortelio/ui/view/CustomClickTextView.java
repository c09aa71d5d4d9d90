package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A label that reacts to taps (date and time fields, buttons drawn as text).
 */
public class CustomClickTextView extends CustomTextView {
    public CustomClickTextView(Context context) {
        super(context);
        setClickable(true);
    }

    public CustomClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public CustomClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
