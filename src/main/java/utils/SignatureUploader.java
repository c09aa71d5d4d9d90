package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.ui.view.SignatureView;
import upload.UploadResultReceiver;

/**
 * Uploads a signature bitmap with SignatureUploadService. The bitmap is compressed before this
 * returns, so callers may recycle it at once; the uploaded URL comes back to the callback under
 * intent_upload_service_media_url (empty when the upload failed).
 */
public final class SignatureUploader {
    private SignatureUploader() {
    }

    public static void uploadBitmap(Context context, Bitmap bitmap, UploadResultReceiver.Callback callback) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
        receiver.callback = callback;
        Intent intent = new Intent(context, SignatureUploadService.class);
        intent.putExtra("intent_upload_service_sign", stream.toByteArray());
        intent.putExtra("intent_upload_service_receiver", receiver);
        context.startService(intent);
    }

    /** The pad's signature uploaded; onUploaded gets its URL, or null when the upload failed. */
    public static void uploadPad(Context context, SignatureView pad, UrlCallback onUploaded) {
        Bitmap bitmap = pad.getSignaturePad().getSignatureBitmap();
        uploadBitmap(context, bitmap, (resultCode, resultData) -> {
            String url = resultData == null ? null : resultData.getString("intent_upload_service_media_url");
            onUploaded.onUrl(url == null || url.isEmpty() ? null : url);
        });
        bitmap.recycle();
    }

    public interface UrlCallback {
        void onUrl(String url);
    }
}
