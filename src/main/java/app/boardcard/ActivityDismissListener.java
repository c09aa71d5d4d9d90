/*
 * Records on a target screen that the user dismissed its upload dialog, so later upload results
 * can be ignored. One listener class serves five unrelated owners: each constructor stores the
 * owner with a kind code, and onDismiss casts the owner back by that code before setting its
 * cancelled flag.
 */
package app.boardcard;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import app.upload.PortfolioDraft;

import mediaupload.MediaUploadHost;

public final class ActivityDismissListener
        implements DialogInterface.OnDismissListener {
    /**
     * Selects the cast in onDismiss: 0 add-card, 1 media host, 2 medication form, 3 QIP, 4 upload
     * screen; it must match the type stored in target.
     */
    public final int kind;
    public final Object target;

    public ActivityDismissListener(AddBoardCardActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ActivityDismissListener(MediaUploadHost target) {
        this.kind = 1;
        this.target = target;
    }

    public ActivityDismissListener(MedicationFormActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ActivityDismissListener(QIPActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ActivityDismissListener(UploadActivity target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the dialog marks the owner's upload as cancelled
        switch (kind) {
            case 0:
                ((AddBoardCardActivity) target).isCancelled = true;
                break;
            case 1:
                ((MediaUploadHost) target).isCancelled = true;
                break;
            case 2:
                ((MedicationFormActivity) target).isCancelled = true;
                break;
            case 3:
                ((QIPActivity) target).uploadCancelled = true;
                break;
            // Kind 4 lands here; besides the view model's flag it sets the static
            // FileUploadService.cancelled, a single flag shared by every user of that class.
            default:
                ((PortfolioDraft) ((UploadActivity) target).getViewModel()).isCancelled = true;
                FileUploadService.cancelled = true;
                break;
        }
    }
}
