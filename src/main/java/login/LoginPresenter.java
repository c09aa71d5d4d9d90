/*
 * Sends the two sign-in requests and turns their answers into a stored session and a call on the
 * view. Both login methods show the loading indicator, wrap the input in a {"user": {...}} body
 * and enqueue the call with a LoginCallback. The callback decides whether the sign-in succeeded,
 * writes the session through saveSession and reports to the view if one is still attached.
 */
package login;

import androidx.annotation.NonNull;

import api.ApiClient;
import app.api.BaseCallback;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import utils.AppPrefs;

/**
 * Signs in with email and password (POST users/login) or with a PIN (POST users/login/pin). On
 * success the session (user id, token, user and staff type, centre, its alias and website) is written to
 * the prefs the rest of the app reads.
 */
public final class LoginPresenter extends BasePresenter<LoginView> {

    public final void login(final String email, final String password, final boolean save) {
        LoginView view = this.view;
        if (view != null) {
            view.showLoading();
        }
        JsonObject user = new JsonObject();
        user.addProperty("Email", email);
        user.addProperty("Password", password);
        JsonObject body = new JsonObject();
        body.add("user", user);
        // The email, password and remember-me flag travel in the callback so they can be handed
        // back to onLoginSuccess.
        new ApiClient().service.login(body).enqueue(new LoginCallback(email, password, save));
    }

    public final void loginByPin(final String pin) {
        LoginView view = this.view;
        if (view != null) {
            view.showLoading();
        }
        JsonObject user = new JsonObject();
        user.addProperty("Pin", pin);
        // The PIN is sent with the centre id saved by an earlier login, or an empty string when
        // none is stored.
        user.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""));
        JsonObject body = new JsonObject();
        body.add("user", user);
        // A PIN login has no email or password to remember, so the callback gets nulls and save is
        // false.
        new ApiClient().service.loginByPin(body).enqueue(new LoginCallback(null, null, false));
    }

    /** Writes the signed-in user's session to the prefs. */
    public static void saveSession(UserEntity user, String email) {
        AppPrefs.putString("pref_user_id", user.getId());
        AppPrefs.putString("pref_user_tkn", user.getToken());
        AppPrefs.putString("pref_user_type", user.getUserType());
        AppPrefs.putString("pref_staff_type", user.getStaffType());
        AppPrefs.putString("pref_centre_id", user.getCentreId());
        AppPrefs.putString("pref_centre_name", user.getCentreName());
        AppPrefs.putString("pref_centre_alias", user.getCentreAlias());
        AppPrefs.putString("pref_centre_website", user.getCentreWebsite());
        AppPrefs.putString("pref_first_name", user.getName());
        AppPrefs.putString("pref_surname", user.getSurname());
        // A PIN login passes a null email, so the address returned by the server is stored
        // instead.
        AppPrefs.putString("pref_user_email", email != null ? email : user.getEmailAddress());
    }

    public final class LoginCallback extends BaseCallback<UserEntity> {
        public final String email;
        public final String password;
        public final boolean save;

        public LoginCallback(String email, String password, boolean save) {
            this.email = email;
            this.password = password;
            this.save = save;
        }

        @Override
        public void onResponse(@NonNull Call<UserEntity> call, @NonNull Response<UserEntity> response) {
            LoginView view = LoginPresenter.this.view;
            UserEntity user = response.body();
            // A refused sign-in answers an error code or a user without a token.
            if (!response.isSuccessful() || user == null || user.getToken() == null || user.getToken().isEmpty()) {
                if (view != null) {
                    view.hideLoading();
                    view.onLoginFailed();
                }
                return;
            }
            // The session is written before the view check, so a successful sign-in is kept even
            // if the screen went away during the request.
            saveSession(user, email);
            if (view == null) {
                return;
            }
            view.hideLoading();
            view.onLoginSuccess(user, email, password, save);
        }

        @Override
        public void onFailure(@NonNull Call<UserEntity> call, @NonNull Throwable t) {
            // The base callback runs first; the view, if any, then gets the same failure call as a
            // refused sign-in.
            super.onFailure(call, t);
            LoginView view = LoginPresenter.this.view;
            if (view != null) {
                view.hideLoading();
                view.onLoginFailed();
            }
        }
    }
}
