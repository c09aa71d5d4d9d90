package app.listener;

import android.app.Dialog;
import android.view.View;

/** Closes a dialog from one of its buttons (type tells which dialog's button it is). */
public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int type;

    public DialogClickListener(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
