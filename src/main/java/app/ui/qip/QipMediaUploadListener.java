/*
 * Receives the upload service's results for one QIP element's media. Code 200 moves the loading
 * dialog's progress forward. Code 201 ends the upload: on failure or cancellation the activity's
 * onUploadFinished runs. On success a QIP update is sent to the server with the stored user
 * credentials, the uploaded media URL and the element tag. The reply goes to QipUpdateCallback
 * with the stored position. A null bundle only shows the failure toast, and other result codes are
 * ignored.
 */
package app.ui.qip;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.base.JsonChild;
import app.base.JsonPairs;
import app.clicks.JsonBuilder;
import app.clicks.JsonUtils;
import utils.AppPrefs;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.qip.QIPActivity;

import com.google.gson.JsonObject;

import app.animation.UploadDialogHelper;

import kotlin.jvm.internal.Intrinsics;

import upload.UploadResultReceiver;

public final class QipMediaUploadListener implements UploadResultReceiver.Listener {
    public final QIPActivity activity;

    /**
     * Carries QipClickListener's request code and is passed on to QipUpdateCallback.
     */
    public final int position;

    /**
     * The QA tag sent as "Element" in the update request.
     */
    public final String element;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A null bundle shows only the toast; onUploadFinished is not called on this path.
        if (resultData == null) {
            this.activity.showToastResource(R.string.injury_report_media_fails);
            return;
        }
        // 200 reports progress, 201 reports the finished upload
        if (resultCode != 200) {
            // Codes other than 200 and 201 reach the return below with no effect.
            if (resultCode == 201) {
                if (!resultData.getBoolean("intent_upload_service_success")) {
                    this.activity.showToastResource(R.string.injury_report_media_fails);
                    QIPActivity.onUploadFinished(this.activity);
                    return;
                } else if (this.activity.uploadCancelled) {
                    QIPActivity.onUploadFinished(this.activity);
                    return;
                } else {
                    String string = resultData.getString("intent_upload_service_media_url");
                    QipPresenter presenter = (QipPresenter) this.activity.getPresenter();
                    int position = this.position;
                    String str = this.element;
                    JsonObject initJson = JsonBuilder.buildJson("pref_user_tkn", "preName", "", "defaultValue");
                    SharedPreferences sharedPreferences = AppPrefs.preferences;
                    // If the preferences object is null, or the stored value is null, the token
                    // becomes "". The user id and centre id below follow the same rule.
                    String tkn = sharedPreferences != null ? sharedPreferences.getString("pref_user_tkn", "") : null;
                    if (tkn == null) {
                        tkn = "";
                    }
                    JsonUtils.addStringProperty(initJson, "Token", tkn, "pref_user_id", "preName", "", "defaultValue");
                    SharedPreferences sharedPreferences2 = AppPrefs.preferences;
                    String userId = sharedPreferences2 != null ? sharedPreferences2.getString("pref_user_id", "") : null;
                    if (userId == null) {
                        userId = "";
                    }
                    JsonUtils.addStringProperty(initJson, "UserId", userId, "pref_centre_id", "preName", "", "defaultValue");
                    SharedPreferences sharedPreferences3 = AppPrefs.preferences;
                    String centreId = sharedPreferences3 != null ? sharedPreferences3.getString("pref_centre_id", "") : null;
                    if (centreId == null) {
                        centreId = "";
                    }
                    initJson.addProperty("CentreId", centreId);
                    // MediaUrl is the service's returned URL, which is null if that key is absent
                    // from the bundle; Element is the tag from QipClickListener.
                    JsonObject updateJson = JsonPairs.withProperties(initJson, "MediaUrl", string, "Element", str);
                    // The request is enqueued asynchronously; its outcome reaches the view only
                    // through QipUpdateCallback.
                    JsonChild.addObject(updateJson, "qip", initJson).service.updateCentreQip(updateJson).enqueue(new QipUpdateCallback(presenter, position));
                    return;
                }
            }
            return;
        }
        // getInt returns 0 when the progress key is absent.
        int pro = resultData.getInt("intent_upload_service_progress");
        UploadDialogHelper loadingDialog = this.activity.mLoadingView;
        if (loadingDialog != null) {
            loadingDialog.updateProgress(pro);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
            throw null;
        }
    }

    public QipMediaUploadListener(QIPActivity qIPActivity, int position, String element) {
        this.activity = qIPActivity;
        this.position = position;
        this.element = element;
    }
}
