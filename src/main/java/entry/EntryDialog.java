package entry;

import android.content.Context;
import android.text.InputType;

import app.clicks.EditorActionListener;
import input.BaseInputDialog;

/**
 * A dialog asking for a number (an entry such as a temperature or an amount): OK or the keyboard's
 * "Done" (EditorActionListener type 2) hands the entry to the listener and closes the dialog.
 */
public class EntryDialog extends BaseInputDialog {
    /** Told the entry made. */
    public interface Listener {
        void onEntry(String value);
    }

    public final Listener listener;

    public EntryDialog(Context context, int titleRes, Listener listener) {
        super(context, titleRes);
        this.listener = listener;
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setOnEditorActionListener(new EditorActionListener(this));
    }

    @Override
    protected void onDone(String value) {
        listener.onEntry(value);
    }
}
