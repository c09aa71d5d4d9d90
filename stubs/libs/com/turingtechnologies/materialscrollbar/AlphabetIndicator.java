// Stand-in for com.turingtechnologies.materialscrollbar.AlphabetIndicator (MaterialScrollBar, not on Maven Central): a plain text view that shows the current element's letter.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {
    public AlphabetIndicator(Context context) {
        super(context);
    }

    /** Shows the letter the adapter gives for the element, if the adapter names its elements. */
    public void setElement(Object adapter, int element) {
        if (adapter instanceof INameableAdapter) {
            Character c = ((INameableAdapter) adapter).getCharacterForElement(element);
            setText(c == null ? "" : String.valueOf(c));
        }
    }
}
