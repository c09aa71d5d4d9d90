/*
 * Click listener whose only effect is to dismiss the dialog. The shared instances dismissOnly and
 * dismissWithMessage can be reused instead of constructing new ones.
 */
package app.messaging;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener dismissOnly = new DismissDialogListener(0);
    public static final DismissDialogListener dismissWithMessage = new DismissDialogListener(1);
    public final int kind;

    public DismissDialogListener(int kind) {
        this.kind = kind;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            // With kind 0, a null dialog fails with a NullPointerException on dismiss rather than
            // at the argument check used by the default branch.
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.dismiss();
                return;
        }
    }
}
