/*
 * Finishes the kiosk's signature update after the upload service reports back. The bitmap and
 * dialog are released first, whatever the result. The uploaded media URL from the result bundle
 * then becomes the Signature of an attendance update. updateAttendance builds the request body
 * from stored preferences, the child, the date and any extra fields, and turns the Retrofit
 * outcome into one of two Runnables. The receiver uses these to hide the progress dialog and then
 * either reload the activity's list or show a failure toast.
 */
package app.clicks;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import api.ApiClient;
import app.api.BaseCallback;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import upload.UploadResultReceiver;
import utils.AppPrefs;

/**
 * The kiosk's "update signature" dialog, once the new signature is uploaded: recycles the bitmap,
 * closes the dialog and sends POST children/attendance/update
 * {"attendance":{Token,UserId,CentreId,ChildId,AttendanceDate,Signature}}, then reloads the list.
 */
public final class AttendanceSignatureCallback implements UploadResultReceiver.Listener {
    public final Bitmap bitmap;
    public final AlertDialog dialog;
    public final AttendanceModeActivity activity;
    public final String childId;
    public final String attendanceDate;

    public AttendanceSignatureCallback(Bitmap bitmap, AlertDialog dialog, AttendanceModeActivity activity, String childId, String attendanceDate) {
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.activity = activity;
        this.childId = childId;
        this.attendanceDate = attendanceDate;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Done before the result is checked, so neither the bitmap nor the dialog is left open on
        // failure. The bitmap must not be drawn after this call.
        bitmap.recycle();
        dialog.dismiss();
        // A missing bundle, a missing key or an empty URL all count as a failed upload, and no
        // request is sent.
        String url = resultData == null ? null : resultData.getString("intent_upload_service_media_url");
        if (url == null || url.isEmpty()) {
            activity.showToastResource(R.string.err_attendance_sign_fails);
            return;
        }
        activity.showProgressDialog();
        // An empty JsonObject means no extra fields, so the body holds only the six fixed
        // properties.
        updateAttendance(childId, attendanceDate, new JsonObject(), url, () -> {
            activity.hideProgressDialog();
            activity.reloadData();
        }, () -> {
            activity.hideProgressDialog();
            activity.showToastResource(R.string.err_attendance_sign_fails);
        });
    }

    /**
     * POST children/attendance/update {"attendance":{Token,UserId,CentreId,ChildId,AttendanceDate,
     * the extra fields,Signature}}; then done runs, or failed when the request fails.
     */
    public static void updateAttendance(String childId, String attendanceDate, JsonObject extra, String signature,
                                        final Runnable done, final Runnable failed) {
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""));
        attendance.addProperty("UserId", AppPrefs.getString("pref_user_id", ""));
        attendance.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""));
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("AttendanceDate", attendanceDate);
        // Extras are copied after the fixed fields, so an extra named like Token or ChildId
        // replaces that value. Signature is added last, so it always overrides any extra with the
        // same name.
        for (Map.Entry<String, JsonElement> field : extra.entrySet()) {
            attendance.add(field.getKey(), field.getValue());
        }
        attendance.addProperty("Signature", signature);
        JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new ApiClient().service.updateChildAttendance(body).enqueue(new BaseCallback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                // A non-2xx status counts as failure even though the server answered, so done runs
                // only on success.
                if (!response.isSuccessful()) {
                    failed.run();
                    return;
                }
                done.run();
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                // The base callback's own failure handling runs first, and then failed runs.
                super.onFailure(call, t);
                failed.run();
            }
        });
    }
}
