package common;

import au.com.dortelio.mvvm.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for a screen: a body goes to the listener; a failed call closes the screen's
 * progress dialog.
 */
public final class ApiCallback<T> implements Callback<T> {

    /** Receives the body of a successful call. */
    public interface Listener<T> {
        void onResult(T body);
    }

    private final BaseActivity activity;
    private final Listener<T> listener;

    public ApiCallback(BaseActivity activity, Listener<T> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            listener.onResult(response.body());
        } else {
            activity.hideProgressDialog();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        activity.hideProgressDialog();
    }
}
