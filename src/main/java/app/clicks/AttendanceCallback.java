/*
 * Handles the result of a staff PIN check on the attendance screen. A successful result reloads
 * the screen and confirms the user is on duty, and a failed one shows a booking error. An error
 * shows a toast and reopens the PIN dialog with a fresh callback of this same class. When the
 * staff-PIN prompt returns an admin or staff user, attendance mode is switched off and that user's
 * profile is opened.
 */
package app.clicks;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;

import kotlin.jvm.internal.Intrinsics;
import pin.PinDialogHelper;
import pin.PinResultListener;
import utils.AppPrefs;
import utils.ChildProfileNavigator;

public final class AttendanceCallback implements PinResultListener {
    public final AttendanceModeActivity activity;

    public AttendanceCallback(AttendanceModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            activity.reloadData();
            activity.showToastResource(R.string.now_on_duty);
        } else {
            activity.showToastResource(R.string.booking_error);
        }
    }

    @Override
    public void onError(int errorCode) {
        activity.showToastResource(R.string.err_attendance_staff_check_in_fails);
        PinDialogHelper pinDialogHelper = activity.pinDialogHelper;
        Intrinsics.checkNotNull(pinDialogHelper);
        // The new callback is bound to the same activity, so a failed retry lands back here and
        // reopens the dialog again.
        pinDialogHelper.show(activity, errorCode, new AttendanceCallback(activity));
    }

    @Override
    public void onPinEntered(int errorCode, UserEntity user) {
        if (errorCode == R.string.staff_enter_pin) {
            // The null-safe lookups make a null user fail both checks, so the user is non-null by
            // the time setUserType is called.
            if (Intrinsics.areEqual(user == null ? null : user.getStaffType(), "admin") || Intrinsics.areEqual(user == null ? null : user.getStaffType(), "staff")) {
                // Both attendance-mode prefs are cleared before leaving the screen, so the mode
                // flag is false and the stored user id is empty.
                AppPrefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", Boolean.FALSE);
                AppPrefs.INSTANCE.putString("pref_attendance_mode_user_id", "");
                user.setUserType("staff");
                ChildProfileNavigator.INSTANCE.navigateToProfile(activity, user, "");
            }
        } else if (errorCode == R.string.centre_in_out || errorCode == R.string.staff_centre_in_out) {
            activity.reloadData();
        }
    }
}
