package tasks;

import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;

/**
 * The kiosk's periodic refresh, posted to the UI thread by UpdateTimerTask: it refreshes the clock
 * and the centre info of the attendance screen while it is showing.
 */
public final class StoragePermissionFragment implements Runnable {
    public final AttendanceModeActivity activity;

    public StoragePermissionFragment(AttendanceModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.onTimerTick();
        }
    }
}
