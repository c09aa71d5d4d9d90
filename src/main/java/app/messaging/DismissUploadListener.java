/*
 * Dismiss listener, held as one shared INSTANCE, that sets the static FileUploadService.cancelled
 * flag whenever the dialog closes, however it was closed.
 */
package app.messaging;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;

public final class DismissUploadListener implements DialogInterface.OnDismissListener {
    public static final DismissUploadListener INSTANCE = new DismissUploadListener();

    public final void onDismiss(DialogInterface dialogInterface) {
        int index = AddMessageActivity.DEFAULT_INDEX;
        FileUploadService.cancelled = true;
    }
}
