/*
 * One dialog click listener shared by four screens. The constructor overload that is chosen sets
 * kind to 0–3 and stores the activity. onClick then switches on kind to cast target back to that
 * activity type. Each branch dismisses the dialog and, only when flag was true at construction,
 * starts that activity's upload or post. The kind set by a constructor must match the cast in
 * onClick, or a ClassCastException follows.
 */
package app.messaging;

import android.content.DialogInterface;

import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.staffmeetings.add.AddStaffMeetingActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 means AddMessageActivity, 1 AddPrivateNoteActivity, 2 AddStaffMeetingActivity and 3
     * UploadActivity; the constructor used fixes the value.
     */
    public final int kind;
    /**
     * When false, a click only closes the dialog.
     */
    public final boolean flag;
    public final Object target;

    public ConfirmDialogListener(boolean flag, AddMessageActivity addMessageActivity) {
        this.kind = 0;
        this.flag = flag;
        this.target = addMessageActivity;
    }

    public ConfirmDialogListener(boolean flag, AddPrivateNoteActivity addPrivateNoteActivity) {
        this.kind = 1;
        this.flag = flag;
        this.target = addPrivateNoteActivity;
    }

    public ConfirmDialogListener(boolean flag, AddStaffMeetingActivity addStaffMeetingActivity) {
        this.kind = 2;
        this.flag = flag;
        this.target = addStaffMeetingActivity;
    }

    public ConfirmDialogListener(boolean flag, UploadActivity uploadActivity) {
        this.kind = 3;
        this.flag = flag;
        this.target = uploadActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        // Kind 3 falls into default. For example, new ConfirmDialogListener(true, uploadActivity)
        // dismisses and then calls submitPost.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((AddMessageActivity) target, "this$0");
                // The first three branches accept a null dialog and simply skip dismissing it.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if (flag) {
                    ((AddMessageActivity) target).uploadMedias();
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter((AddPrivateNoteActivity) target, "this$0");
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if (flag) {
                    ((AddPrivateNoteActivity) target).uploadMedias();
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter((AddStaffMeetingActivity) target, "this$0");
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if (flag) {
                    ((AddStaffMeetingActivity) target).uploadMedias();
                }
                break;
            default:
                Intrinsics.checkNotNullParameter((UploadActivity) target, "this$0");
                // Unlike the other branches, the upload branch requires a non-null dialog and
                // throws before dismissing if it is null.
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.dismiss();
                if (flag) {
                    // The upload screen posts with submitPost instead of uploadMedias().
                    ((UploadActivity) target).submitPost();
                }
                break;
        }
    }
}
