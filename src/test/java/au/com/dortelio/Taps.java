package au.com.dortelio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: taps a list row by its text and draws a stroke on a signature pad, as a finger would. */
final class Taps {

    private Taps() {}

    /** Clicks the row (the direct child of the list) that shows the text; false when no row does. */
    static boolean row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i).performClick();
            }
        }
        return false;
    }

    /** Whether the view, or a view inside it, shows exactly that text. */
    static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A short stroke across the pad. */
    static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], 10 + i * 20, 10 + i * 5, 0));
        }
    }
}
