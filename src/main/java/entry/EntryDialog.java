package entry;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.clicks.EditorActionListener;

/**
 * A dialog asking for a number (an entry such as a temperature or an amount): OK or the keyboard's
 * "Done" (EditorActionListener type 2) hands the entry to the listener and closes the dialog.
 */
public class EntryDialog {
    /** Told the entry made. */
    public interface Listener {
        void onEntry(String value);
    }

    public final AlertDialog dialog;
    public final EditText input;
    public final Listener listener;

    public EntryDialog(Context context, int titleRes, Listener listener) {
        this.listener = listener;
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new EditorActionListener(this));
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> onDoneAction())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void onDoneAction() {
        listener.onEntry(input.getText().toString().trim());
        dialog.dismiss();
    }
}
