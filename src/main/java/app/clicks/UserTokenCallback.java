/*
 * Retrofit callback for a user lookup made with a known token. It hides the loading first, puts
 * the token on the returned UserEntity and then passes that user to showUser. A null body reaches
 * showUser as null. On failure it only hides the loading, after BaseCallback's own handling.
 */
package app.clicks;

import app.api.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class UserTokenCallback extends BaseCallback<UserEntity> {
    public final AttendancePresenter presenter;
    /**
     * Set on the user before showUser runs, so the view receives the user with this token
     * attached.
     */
    public final String token;

    public void onResponse(@NotNull Call<UserEntity> call, @NotNull Response<UserEntity> response) {
        DataView mvpView = presenter.view;
        if (mvpView != null) {
            mvpView.hideLoading();
        }

        UserEntity user = response.body();
        if (user != null) {
            user.setToken(token);
        }
        mvpView = presenter.view;
        if (mvpView != null) {
            mvpView.showUser(user);
        }
    }

    public void onFailure(@NotNull Call<UserEntity> call, @NotNull Throwable t) {
        super.onFailure(call, t);
        DataView mvpView = presenter.view;
        if (mvpView != null) {
            mvpView.hideLoading();
        }
    }

    public UserTokenCallback(AttendancePresenter presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }
}
