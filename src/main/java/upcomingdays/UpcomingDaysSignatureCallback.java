/*
 * Receives the result of the signature upload made when a parent marks an upcoming day as not
 * attending. A missing or empty media URL ends loading and shows the signing error. Otherwise the
 * notes and Attending false go, with the report's child id, attendance date and the URL, to the
 * shared attendance update. On success loading ends and the days reload; on failure the same error
 * shows.
 */
package upcomingdays;

import android.os.Bundle;

import com.google.gson.JsonObject;

import app.clicks.AttendanceSignatureCallback;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import upload.UploadResultReceiver;

/**
 * A parent marks an upcoming day as a day off: once the signature is uploaded, POST
 * children/attendance/update {"attendance":{Token,UserId,CentreId,ChildId,AttendanceDate,Notes,
 * Attending:false,Signature}}, then the days reload.
 */
public final class UpcomingDaysSignatureCallback implements UploadResultReceiver.Callback {
    public final UpcomingDaysActivity activity;
    public final ReportEntity report;
    public final String notes;

    public UpcomingDaysSignatureCallback(UpcomingDaysActivity activity, ReportEntity report, String notes) {
        this.activity = activity;
        this.report = report;
        this.notes = notes;
    }

    @Override
    public void onUploadResult(int resultCode, Bundle resultData) {
        // A null result bundle is treated like an empty URL, as a failed upload.
        String url = resultData == null ? null : resultData.getString("intent_upload_service_media_url");
        if (url == null || url.isEmpty()) {
            activity.hideLoading();
            activity.showToastResource(R.string.err_attendance_sign_fails);
            return;
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("Notes", notes);
        extra.addProperty("Attending", false);
        AttendanceSignatureCallback.updateAttendance(report.getChildId(), report.getAttendanceDate(), extra, url, () -> {
            activity.hideLoading();
            activity.loadDays();
        }, () -> {
            activity.hideLoading();
            activity.showToastResource(R.string.err_attendance_sign_fails);
        });
    }
}
