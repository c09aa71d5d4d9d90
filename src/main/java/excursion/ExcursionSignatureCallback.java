/*
 * Runs when the signature upload reports back. Without a media URL in the result bundle, it stops
 * loading and shows the upload-failure toast. Otherwise it builds the excursion JSON from the
 * session and the form's fields and sends it with updateExcursion, and the reply goes to
 * ExcursionCallback with the activity's view model and the URL. The result code is not checked;
 * only the presence of the URL decides the path.
 */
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
 * After the parent's signature is uploaded, sends the excursion permission under the names the
 * signed view reads back (parent's name and phone, children, emergency contact's name, phone and
 * relationship, signature URL); ExcursionCallback then shows the signed state with that URL.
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
        // The key must match the one the upload writes the URL under. An empty string is treated
        // like a missing one.
        String url = data == null ? null : data.getString("intent_upload_service_media_url");
        if (url == null || url.isEmpty()) {
            activity.hideLoading();
            activity.showToastResource(R.string.injury_report_media_fails);
            return;
        }
        JsonObject excursion = new JsonObject();
        // With no excursion loaded, the Id is sent as a JSON null member.
        excursion.addProperty("Id", activity.excursion == null ? null : activity.excursion.getId());
        excursion.addProperty("UserId", SessionStore.getUserId());
        excursion.addProperty("Token", SessionStore.getToken());
        excursion.addProperty("CentreId", SessionStore.getCentreId());
        // ParentId is the signed-in user's id, the same value as UserId, so the signer is recorded
        // as the current user.
        excursion.addProperty("ParentId", SessionStore.getUserId());
        excursion.addProperty("ParentName", typed(ViewIds.excursion_edt_parent_name));
        excursion.addProperty("ParentContactNo", typed(ViewIds.excursion_edt_parent_phone));
        // Children is sent as the free text of the child-name field, not as a list.
        excursion.addProperty("Children", typed(ViewIds.excursion_edt_child_name));
        excursion.addProperty("EmergencyContact", typed(ViewIds.excursion_edt_emergency_name));
        excursion.addProperty("EmergencyContactNo", typed(ViewIds.excursion_edt_emergency_phone));
        excursion.addProperty("Relationship", typed(ViewIds.excursion_edt_emergency_rel));
        excursion.addProperty("Signature", url);
        JsonObject body = new JsonObject();
        // The fields are sent nested under an "excursion" member, not at the top level of the
        // body.
        body.add("excursion", excursion);
        // ExcursionCallback receives the URL as the second array element, and the first element is
        // left empty.
        new ApiClient().service.updateExcursion(body).enqueue(new ExcursionCallback(activity.getViewModel(), new String[]{"", url}));
    }

    /** What the parent typed in the field, trimmed. */
    private String typed(int id) {
        // Each id must belong to a CustomEditText on the excursion screen, or the cast fails. If
        // the lookup returns null, getText throws. String.valueOf turns a null text into "null".
        return String.valueOf(((CustomEditText) activity.findCachedViewById(id)).getText()).trim();
    }
}
