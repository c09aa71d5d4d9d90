package upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Handed to the upload services (extra intent_upload_service_receiver); what a service sends
 * back (result code and data, e.g. intent_upload_service_media_url) goes to the listener on the
 * Handler's thread.
 */
public class UploadResultReceiver extends ResultReceiver {

    /** Told of each result an upload service sends. */
    public interface Listener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public Listener listener;

    /** Same role as Listener, under the names the signature screens use (onUploadResult). */
    public interface Callback {
        void onUploadResult(int resultCode, Bundle resultData);
    }

    /** Same role as Listener, as the kiosk's SignatureResultCallback names it (onResult). */
    public interface ResultCallback {
        void onResult(int resultCode, Bundle resultData);
    }

    /** A Listener, Callback or ResultCallback; told like listener. */
    public Object callback;

    public UploadResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }
        if (callback instanceof Listener) {
            ((Listener) callback).onReceiveResult(resultCode, resultData);
        } else if (callback instanceof Callback) {
            ((Callback) callback).onUploadResult(resultCode, resultData);
        } else if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(resultCode, resultData);
        }
    }
}
