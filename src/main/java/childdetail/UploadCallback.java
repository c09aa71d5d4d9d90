/*
 * Acts on the upload service's result for a child's profile photo. Only code 201 matters: a URL
 * that is present and non-empty is appended to the caller's uploaded list. The presenter's view,
 * if one is attached, then gets the outcome, a localized message and the URL, which may be null.
 */
package childdetail;

import android.os.Bundle;

import java.util.ArrayList;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import upload.UploadResultReceiver;

/**
 * Result of the child photo upload (ProfileUploadService, code 201): a non-empty
 * intent_upload_service_media_url is success. The presenter's view is told either way.
 */
public final class UploadCallback implements UploadResultReceiver.ResultCallback {
    public final ChildDetailPresenter presenter;
    public final ArrayList<String> uploaded;
    public final String childId;
    public final BaseActivity activity;

    public UploadCallback(ChildDetailPresenter presenter, ArrayList<String> uploaded, String childId, BaseActivity activity) {
        this.presenter = presenter;
        this.uploaded = uploaded;
        this.childId = childId;
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Any other result code returns at once, so neither the list nor the view hears anything
        // until 201 arrives.
        if (resultCode != 201) {
            return;
        }
        // A null bundle is treated like a missing URL, so it is reported as a failure rather than
        // throwing.
        String url = resultData == null ? null : resultData.getString("intent_upload_service_media_url");
        boolean isSuccess = url != null && !url.isEmpty();
        if (isSuccess) {
            // uploaded is the list the constructor was given, held by reference, so whoever passed
            // it in sees the new URL.
            uploaded.add(url);
        }
        // The view is read once into a local. When the presenter has no view, the result is
        // dropped, although a successful URL was already added to the list.
        ChildDetailView view = presenter.view;
        if (view != null) {
            view.onUploadResult(isSuccess,
                    activity.getString(isSuccess ? R.string.msg_profile_photo_updated : R.string.upload_fails), url);
        }
    }
}
