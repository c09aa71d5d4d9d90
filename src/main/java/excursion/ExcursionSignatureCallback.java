package excursion;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.excursion.ExcursionCallback;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.view.CustomEditText;
import ids.ViewIds;
import kotlin.jvm.internal.Ref;
import upload.UploadResultReceiver;
import utils.SessionStore;

/**
 * After the parent's signature is uploaded, sends the excursion permission (parent and child name,
 * signature URL); ExcursionCallback then shows the signed state with that URL.
 */
public final class ExcursionSignatureCallback implements UploadResultReceiver.Listener {
    public final Ref.ObjectRef<Bitmap> signature;
    public final ExcursionActivity activity;

    public ExcursionSignatureCallback(Ref.ObjectRef<Bitmap> signature, ExcursionActivity activity) {
        this.signature = signature;
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        String url = data == null ? null : data.getString("intent_upload_service_media_url");
        if (url == null || url.isEmpty()) {
            activity.hideLoading();
            activity.showToastResource(R.string.injury_report_media_fails);
            return;
        }
        JsonObject excursion = new JsonObject();
        excursion.addProperty("Id", activity.excursion == null ? null : activity.excursion.getId());
        excursion.addProperty("UserId", SessionStore.getUserId());
        excursion.addProperty("Token", SessionStore.getToken());
        excursion.addProperty("CentreId", SessionStore.getCentreId());
        excursion.addProperty("ParentName", String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.excursion_edt_parent_name)).getText()).trim());
        excursion.addProperty("ChildName", String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.excursion_edt_child_name)).getText()).trim());
        excursion.addProperty("Signature", url);
        JsonObject body = new JsonObject();
        body.add("excursion", excursion);
        new ApiClient().service.updateExcursion(body).enqueue(new ExcursionCallback(activity.getViewModel(), new String[]{"", url}));
    }
}
