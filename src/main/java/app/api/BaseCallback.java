package app.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base of the app's Retrofit callbacks: a failed call is logged; subclasses handle the response
 * and call super.onFailure before their own failure handling.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("BaseCallback", "request failed: " + call.request().url(), t);
    }
}
