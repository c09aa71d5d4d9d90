package resetpassword;

import app.mvp.base.BasePresenter;

/**
 * Presenter of the password/PIN reset screen; the request is built by the screen and answered
 * through ResetPasswordCallback.
 */
public final class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {
}
