package dialog;

import android.content.DialogInterface;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

/**
 * Answer of a yes/no confirm dialog. The staff room check-in: "yes" (the positive button) checks
 * the staff member in to the room; any other button only closes the dialog.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Object host;
    public final Object item;

    public ConfirmDialogListener(StaffCheckInActivity activity, RoomEntity room) {
        this.host = activity;
        this.item = room;
    }

    /** The sunscreen records: "yes" deletes the tapped application. */
    public ConfirmDialogListener(au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity activity, Object report) {
        this.host = activity;
        this.item = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        if (host instanceof au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity) {
            ((au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity) host).getViewModel()
                    .deleteSunscreen((au.com.dortelio.entity.ReportEntity) item);
            return;
        }
        if (host instanceof StaffCheckInActivity) {
            StaffCheckInActivity activity = (StaffCheckInActivity) host;
            activity.getViewModel().checkIn((RoomEntity) item);
        }
    }
}
