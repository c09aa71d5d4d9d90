package input;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A dialog with one text field: OK or the keyboard's "Done" (the subclass hooks up its
 * EditorActionListener) hands the trimmed text to onDone and closes the dialog.
 */
public abstract class BaseInputDialog {
    public final AlertDialog dialog;
    public final EditText input;

    protected BaseInputDialog(Context context, int titleRes) {
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> onDoneAction())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Told the text entered. */
    protected abstract void onDone(String text);

    public void show() {
        dialog.show();
    }

    public void onDoneAction() {
        onDone(input.getText().toString().trim());
        dialog.dismiss();
    }
}
