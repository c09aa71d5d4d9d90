package input;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.clicks.EditorActionListener;

/**
 * A dialog asking for one line of text: OK or the keyboard's "Done" (EditorActionListener type 1)
 * hands the text to the listener and closes the dialog.
 */
public class InputDialog {
    /** Told the text entered. */
    public interface Listener {
        void onInput(String text);
    }

    public final AlertDialog dialog;
    public final EditText input;
    public final Listener listener;

    public InputDialog(Context context, int titleRes, Listener listener) {
        this.listener = listener;
        input = new EditText(context);
        input.setSingleLine(true);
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
        listener.onInput(input.getText().toString().trim());
        dialog.dismiss();
    }
}
