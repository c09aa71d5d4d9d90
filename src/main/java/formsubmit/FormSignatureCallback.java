/*
 * Continues a form submission once its signature upload reports back, and the media URL in the
 * result bundle decides the path. With no URL, the progress is hidden and a failure toast is
 * shown. Otherwise the URL goes to uploadFilesAndSubmit on the activity, together with the media
 * list and the field and student arrays captured at construction.
 */
package formsubmit;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.JsonArray;

import java.util.List;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import upload.UploadResultReceiver;

/**
 * After a form's signature is uploaded, goes on with its URL: the attachments are uploaded and the
 * form submitted (uploadFilesAndSubmit sends the form directly when there are none).
 */
public final class FormSignatureCallback implements UploadResultReceiver.Listener {
    public final Bitmap signature;
    public final FormDetailsActivity activity;
    /**
     * The list and arrays are kept by reference, not copied, so any changes made to them before
     * the upload returns are what gets submitted.
     */
    public final List<MediaEntity> media;
    public final JsonArray fields;
    public final JsonArray students;

    public FormSignatureCallback(Bitmap signature, FormDetailsActivity activity, List<MediaEntity> media,
                                 JsonArray fields, JsonArray students) {
        this.signature = signature;
        this.activity = activity;
        this.media = media;
        this.fields = fields;
        this.students = students;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        String url = data == null ? null : data.getString("intent_upload_service_media_url");
        // An empty URL counts as a failed upload, and the form is not sent without a signature
        // link. resultCode is not looked at.
        if (url == null || url.isEmpty()) {
            activity.hideProgress();
            activity.showToastResource(R.string.injury_report_media_fails);
            return;
        }
        activity.uploadFilesAndSubmit(url, media, fields, students);
    }
}
