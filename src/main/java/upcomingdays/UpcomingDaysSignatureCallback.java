package upcomingdays;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.api.BaseCallback;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import retrofit2.Call;
import retrofit2.Response;
import upload.UploadResultReceiver;
import utils.AppPrefs;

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
        String url = resultData == null ? null : resultData.getString("intent_upload_service_media_url");
        if (url == null || url.isEmpty()) {
            activity.hideLoading();
            activity.showToastResource(R.string.err_attendance_sign_fails);
            return;
        }
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""));
        attendance.addProperty("UserId", AppPrefs.getString("pref_user_id", ""));
        attendance.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""));
        attendance.addProperty("ChildId", report.getChildId());
        attendance.addProperty("AttendanceDate", report.getAttendanceDate());
        attendance.addProperty("Notes", notes);
        attendance.addProperty("Attending", false);
        attendance.addProperty("Signature", url);
        JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new ApiClient().service.updateChildAttendance(body).enqueue(new BaseCallback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                activity.hideLoading();
                activity.loadDays();
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                activity.hideLoading();
                activity.showToastResource(R.string.err_attendance_sign_fails);
            }
        });
    }
}
