/*
 * Finishes saving a child document after the upload service reports back. Progress codes update
 * the dialog. A successful completion builds a JSON body from SessionStore values, the screen's
 * intent extras and its title and time fields, and posts it with addChildDocument. The final
 * outcome goes to the activity's onUploadFinished, which gets false on every failure path. Codes
 * other than 200 and 201 are ignored.
 */
package childdocument;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;

import api.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import upload.UploadResultReceiver;
import utils.SessionStore;

/**
 * The document file was uploaded (code 201): the document (title, time, file URL) is saved for
 * the child named by the screen's "intent_injury_child" extra. Progress (200) only updates the
 * dialog.
 */
public final class UploadCallback implements UploadResultReceiver.Callback {
    public final UploadChildDocumentActivity activity;

    public UploadCallback(UploadChildDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(int resultCode, Bundle resultData) {
        // A null bundle fails the whole upload whatever the code, including a progress code.
        if (resultData == null) {
            activity.onUploadFinished(false);
            return;
        }
        // Code 200 carries only a percentage; the dialog is updated and nothing else happens.
        if (resultCode == 200) {
            activity.uploadDialogHelper.updateProgress(resultData.getInt("intent_upload_service_progress"));
            return;
        }
        if (resultCode != 201) {
            return;
        }
        String url = resultData.getString("intent_upload_service_media_url");
        // Completion counts only when the service's success flag is true and a non-empty URL came
        // back. Otherwise the document is never posted.
        if (!resultData.getBoolean("intent_upload_service_success") || url == null || url.isEmpty()) {
            activity.onUploadFinished(false);
            return;
        }
        EditText timeField = (EditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_time);
        String time = timeField.getText().toString();
        // A blank time field falls back to its hint text. With no hint either, an empty
        // DocumentDate is sent.
        if (time.isEmpty() && timeField.getHint() != null) {
            time = timeField.getHint().toString();
        }
        JsonObject document = new JsonObject();
        document.addProperty("Token", SessionStore.getToken());
        document.addProperty("CentreId", SessionStore.getCentreId());
        document.addProperty("StaffId", SessionStore.getStaffId());
        document.addProperty("ChildId", activity.getIntent().getStringExtra("intent_injury_child"));
        document.addProperty("Child", activity.getIntent().getStringExtra("intent_injury_child_name"));
        document.addProperty("Title", ((EditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_title)).getText().toString());
        document.addProperty("DocumentDate", time);
        document.addProperty("MediaUrl", url);
        JsonObject body = new JsonObject();
        body.add("document", document);
        // A fresh ApiClient is made per save. onUploadFinished gets true only for a 2xx answer,
        // and false for an HTTP error or a network failure.
        new ApiClient().service.addChildDocument(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                activity.onUploadFinished(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                activity.onUploadFinished(false);
            }
        });
    }
}
