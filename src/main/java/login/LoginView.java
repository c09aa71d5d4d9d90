package login;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

/**
 * The sign-in screen's side of LoginPresenter.
 */
public interface LoginView extends MvpView {
    /** Signed in: the session is stored; save tells whether the account is to be remembered. */
    void onLoginSuccess(UserEntity user, String email, String password, boolean save);

    /** The server refused the email/password or PIN (or could not be reached). */
    void onLoginFailed();

    /** The accounts saved on this device, for quick login. */
    void showAccounts(List<DbAccountEntity> accounts);
}
