package app.ui.menu;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;

/**
 * Closing the injury report's loading dialog cancels the send: uploads still under way are
 * dropped when they report back.
 */
public final class MenuListener implements DialogInterface.OnDismissListener {
    public final InjuryReportActivity activity;

    public MenuListener(InjuryReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setSignatureUploadPending(true);
        FileUploadService.cancelled = true;
    }
}
