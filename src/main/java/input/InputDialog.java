package input;

import android.content.Context;

import app.clicks.EditorActionListener;

/**
 * A dialog asking for one line of text: OK or the keyboard's "Done" (EditorActionListener type 1)
 * hands the text to the listener and closes the dialog.
 */
public class InputDialog extends BaseInputDialog {
    /** Told the text entered. */
    public interface Listener {
        void onInput(String text);
    }

    public final Listener listener;

    public InputDialog(Context context, int titleRes, Listener listener) {
        super(context, titleRes);
        this.listener = listener;
        input.setSingleLine(true);
        input.setOnEditorActionListener(new EditorActionListener(this));
    }

    @Override
    protected void onDone(String text) {
        listener.onInput(text);
    }
}
