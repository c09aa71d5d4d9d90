package resetpassword;

import androidx.annotation.NonNull;

import app.api.BaseCallback;
import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Ends loading and hands the server's result string to the view; a failed call reports a null
 * result, which the screen shows as the generic failure.
 */
public final class ResetPasswordCallback extends BaseCallback<BaseEntity> {
    public final ResetPasswordPresenter presenter;
    public final boolean isPassword;

    public ResetPasswordCallback(ResetPasswordPresenter presenter, boolean isPassword) {
        this.presenter = presenter;
        this.isPassword = isPassword;
    }

    @Override
    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        ResetPasswordView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            BaseEntity body = response.body();
            view.onUpdateResult(body == null ? null : body.getResult(), isPassword);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        super.onFailure(call, t);
        ResetPasswordView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.onUpdateResult(null, isPassword);
        }
    }
}
