package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input field with an icon beside it (password fields of the sign-in and reset screens).
 * getInputView gives the EditText itself; getText its text.
 */
public class DrawableEditText extends LinearLayout {
    private final EditText inputView;

    public DrawableEditText(Context context) {
        this(context, null);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new CustomEditText(context);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getText() {
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }
}
