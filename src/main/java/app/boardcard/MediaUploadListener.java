/*
 * Receives upload results for the add-card screen and drives its progress dialog: progress codes
 * move the bar, a successful finish passes the media URL to the activity unless the user
 * cancelled, and failures show a toast and close the dialog.
 */
package app.boardcard;

import android.os.Bundle;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;

import java.util.Objects;

import upload.UploadResultReceiver;

public final class MediaUploadListener
        implements UploadResultReceiver.Callback {
    public final AddBoardCardActivity activity;

    public MediaUploadListener(AddBoardCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(int resultCode, Bundle resultData) {
        // A missing bundle is treated as a failed upload; exceptions while dismissing are
        // swallowed so that closing an already-gone dialog cannot crash the callback.
        if (resultData == null) {
            this.activity.showToastResource(R.string.injury_report_media_fails);
            try {
                this.activity.progressDialog.dismissDialog(false, false);
            } catch (Exception ignored) {
            }
            return;
        }
        // Result codes other than 200 and 201 are ignored.
        switch (resultCode) {
            // 200: upload progress update
            case 200:
                this.activity.progressDialog.updateProgress(resultData.getInt("intent_upload_service_progress"));
                break;
            // 201: upload finished
            case 201:
                if (resultData.getBoolean("intent_upload_service_success")) {
                    // Once the dialog has been dismissed, the URL is dropped and the activity is
                    // not told.
                    if (this.activity.isCancelled) {
                        break;
                    }
                    String mediaUrl = resultData.getString(
                            "intent_upload_service_media_url");
                    // requireNonNull throws if a success bundle lacks the URL.
                    this.activity.onMediaUploaded(Objects.requireNonNull(mediaUrl));
                    break;
                }
                this.activity.showToastResource(R.string.injury_report_media_fails);
                try {
                    this.activity.progressDialog.dismissDialog(false, false);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
