package resetpassword;

import app.mvp.base.MvpView;

/**
 * The reset screen's side: told the server's result ("updated", "pin_error", other or null) and
 * whether it was a password (true) or a PIN (false) reset.
 */
public interface ResetPasswordView extends MvpView {
    void onUpdateResult(String result, boolean isPassword);
}
