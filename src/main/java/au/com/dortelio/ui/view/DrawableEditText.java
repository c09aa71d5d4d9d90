package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input field with an icon beside it (password fields of the sign-in and reset screens).
 * The layout's android:hint and android:inputType go to the field.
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
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        inputView.setHint(a.getText(0));
        inputView.setInputType(a.getInt(1, inputView.getInputType()));
        a.recycle();
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getText() {
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }
}
