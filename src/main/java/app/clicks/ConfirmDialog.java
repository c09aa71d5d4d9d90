package app.clicks;

import android.content.DialogInterface;

import app.calendar.DialogClickHandler;
import au.com.dortelio.mvvm.base.BaseActivity;

/**
 * OK of the "log out?" confirmation: signs the user out and opens the sign-in screen, the same
 * work as DialogClickHandler's logout branch, which this hands on to.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public ConfirmDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * OK of the roster's "add my shifts to the calendar?": with calendar access the shifts go to
     * ObserverDispatcher (RosterActivity case); without it, access is asked for and nothing is added.
     */
    public ConfirmDialog(au.com.dortelio.ui.roster.RosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity instanceof au.com.dortelio.ui.roster.RosterActivity) {
            String[] permissions = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
            boolean granted = true;
            for (String permission : permissions) {
                granted &= androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 1);
            }
            try {
                new app.callbacks.ObserverDispatcher((au.com.dortelio.ui.roster.RosterActivity) activity).accept(granted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        new DialogClickHandler(activity).onClick(dialog, which);
    }
}
