/*
 * Handles the submit button of two signature dialogs: attendance mode (type 0) and upcoming days
 * (type 1). Both paths take the signature pad's bitmap and scale it to 40% of its height, keeping
 * the aspect ratio. They then encode it as JPEG at quality 50 and start SignatureUploadService
 * with the bytes and an UploadResultReceiver that carries a result callback. The upcoming-days
 * path requires a signature and shows a toast when there is none; otherwise it shows loading,
 * captures the off-day notes and dismisses the dialog itself. The attendance path does nothing on
 * an empty pad and leaves the dialog open, handing it to AttendanceSignatureCallback instead.
 */
package app.clicks;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

import upcomingdays.UpcomingDaysSignatureCallback;
import upload.UploadResultReceiver;

public final class SignatureSubmitListener implements View.OnClickListener {
    public final int type;
    /**
     * These fields are untyped and mean different things per type. For type 0, argument is the
     * child id, extra is the attendance date and signatureView is the dialog root. For type 1,
     * argument is the report, extra is the off-day field and signatureView is the pad.
     */
    public final Object argument;
    public final Object signatureView;
    public final Object activity;
    public final AlertDialog dialog;
    public final Object extra;

    public SignatureSubmitListener(View signatureView, AttendanceModeActivity activity, AlertDialog dialog, String childId, String attendanceDate) {
        type = 0;
        this.signatureView = signatureView;
        this.activity = activity;
        this.dialog = dialog;
        this.argument = childId;
        this.extra = attendanceDate;
    }

    public SignatureSubmitListener(SignatureView signatureView, UpcomingDaysActivity activity, ReportEntity report, CustomEditText offDayEdt, AlertDialog dialog) {
        type = 1;
        this.signatureView = signatureView;
        this.activity = activity;
        this.argument = report;
        this.extra = offDayEdt;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 1: {
                SignatureView signaturePadView = (SignatureView) this.signatureView;
                UpcomingDaysActivity upcomingDaysActivity = (UpcomingDaysActivity) activity;
                ReportEntity report = (ReportEntity) argument;
                AppCompatEditText offDayEdt = (CustomEditText) extra;
                AlertDialog upcomingDialog = this.dialog;
                // An empty pad only shows a toast; nothing is uploaded and the dialog stays open.
                if (signaturePadView.isEmpty()) {
                    upcomingDaysActivity.showToastResource(R.string.must_sign_signature);
                } else {
                    upcomingDaysActivity.showLoading();
                    // The notes are read at submit time; String.valueOf turns null text into
                    // "null".
                    String notes = String.valueOf(offDayEdt.getText());
                    Bitmap signatureBitmap = signaturePadView.getSignaturePad().getSignatureBitmap();
                    UpcomingDaysSignatureCallback callback = new UpcomingDaysSignatureCallback(upcomingDaysActivity, report, notes);
                    // Scale the signature to 40% of its height and upload it as a JPEG
                    int height = signatureBitmap.getHeight() * 40 / 100;
                    // The width keeps the aspect ratio using integer division. For example, an
                    // 800x400 signature gives height 160 and width 800*160/400 = 320, so the
                    // result is 320x160.
                    Bitmap bitmap = Bitmap.createScaledBitmap(signatureBitmap,
                            signatureBitmap.getWidth() * height / signatureBitmap.getHeight(), height, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new DecimalFormat("#.##");
                    byte[] bytes = stream.toByteArray();
                    // The static flag is shared by uploads, so it is cleared before each one
                    // starts.
                    FileUploadService.cancelled = false;
                    // new Handler() binds to the looper of the thread running onClick, which is
                    // the UI thread.
                    UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
                    receiver.callback = callback;
                    Intent intent = new Intent(upcomingDaysActivity, SignatureUploadService.class);
                    intent.putExtra("intent_upload_service_sign", bytes);
                    // The media URL extra is put explicitly as null, so the key exists but has no
                    // value.
                    intent.putExtra("intent_upload_service_media_url", (String) null);
                    // The receiver travels inside the intent, which is how the service's result
                    // reaches the callback set just above.
                    intent.putExtra("intent_upload_service_receiver", receiver);
                    upcomingDaysActivity.startService(intent);
                    // The dialog closes as soon as the service starts, without waiting for the
                    // upload result.
                    upcomingDialog.dismiss();
                }
                break;
            }
            case 0:
            default: {
                View dialogView = (View) this.signatureView;
                AttendanceModeActivity attendanceModeActivity = (AttendanceModeActivity) activity;
                AlertDialog attendanceDialog = this.dialog;
                String childId = (String) argument;
                String attendanceDate = (String) extra;
                // The pad is looked up by id inside the dialog view; if it is empty, the click has
                // no effect at all.
                if (!((SignatureView) dialogView.findViewById(R.id.dialog_update_signature_sv)).isEmpty()) {
                    Bitmap signatureBitmap = ((SignatureView) dialogView.findViewById(R.id.dialog_update_signature_sv))
                            .getSignaturePad().getSignatureBitmap();
                    // The callback receives the bitmap, dialog, activity, child id and date; this
                    // path never dismisses the dialog itself.
                    AttendanceSignatureCallback callback = new AttendanceSignatureCallback(signatureBitmap, attendanceDialog, attendanceModeActivity, childId, attendanceDate);
                    // Scale the signature to 40% of its height and upload it as a JPEG
                    int height = signatureBitmap.getHeight() * 40 / 100;
                    Bitmap bitmap = Bitmap.createScaledBitmap(signatureBitmap,
                            signatureBitmap.getWidth() * height / signatureBitmap.getHeight(), height, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new DecimalFormat("#.##");
                    byte[] bytes = stream.toByteArray();
                    FileUploadService.cancelled = false;
                    UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
                    receiver.callback = callback;
                    Intent intent = new Intent(attendanceModeActivity, SignatureUploadService.class);
                    intent.putExtra("intent_upload_service_sign", bytes);
                    intent.putExtra("intent_upload_service_media_url", (String) null);
                    intent.putExtra("intent_upload_service_receiver", receiver);
                    attendanceModeActivity.startService(intent);
                }
                break;
            }
        }
    }
}
