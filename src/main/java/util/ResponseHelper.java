package util;

import android.app.Activity;

import okhttp3.ResponseBody;

/**
 * Reads a raw reply body as text and hands it to a ParseCallback. A missing body, or one that
 * cannot be read, is passed on as null with hasMsg false.
 */
public final class ResponseHelper {
    public static final ResponseHelper instance = new ResponseHelper();

    /** Told the text of the body; hasMsg says whether there was any. */
    public interface ParseCallback {
        void onParsed(boolean hasMsg, String msg);
    }

    public void handle(Activity activity, ResponseBody body, ParseCallback callback) {
        String msg = null;
        if (body != null) {
            try {
                msg = body.string();
            } catch (Exception e) {
                msg = null;
            }
        }
        callback.onParsed(msg != null && msg.length() != 0, msg);
    }
}
