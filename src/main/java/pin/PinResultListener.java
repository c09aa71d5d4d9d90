package pin;

import au.com.dortelio.entity.UserEntity;

/**
 * Told what came of a PIN entered in PinDialogHelper's dialog. promptRes is the string resource the
 * dialog was opened with, so one listener can tell the prompts apart.
 */
public interface PinResultListener {
    /** A staff check-in/out by PIN was answered: success is the server's verdict. */
    void onResult(boolean success);

    /** The request failed; promptRes is the prompt to show again. */
    void onError(int promptRes);

    /** The PIN belongs to user (null when no user was found for it). */
    void onPinEntered(int promptRes, UserEntity user);
}
