/*
 * Dismisses the given dialog on click. The type code is stored, but every branch of the
 * constructor and of onClick does the same thing, so the listener behaves identically for any
 * code.
 */
package app.clicks;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog dialog;

    /**
     * The dialog is assigned in every branch, so the final field is always set whatever code is
     * passed.
     */
    public DismissClickListener(final AlertDialog dialog, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.dialog = dialog;
                break;
            case 2:
                this.dialog = dialog;
                break;
            case 0:
            default:
                this.dialog = dialog;
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 0:
            default:
                dialog.dismiss();
        }
    }

}
