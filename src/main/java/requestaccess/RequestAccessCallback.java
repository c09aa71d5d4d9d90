/*
 * Retrofit callback for the access request. It reads the presenter's view only when the reply
 * arrives, so a page that has gone away is left alone; otherwise it ends loading before reporting
 * success or an error.
 */
package requestaccess;

import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answer of POST parents/requestaccess: ends loading, then tells the page or shows the error. */
public final class RequestAccessCallback implements Callback<BaseEntity> {

    private final RequestAccessPresenter presenter;

    public RequestAccessCallback(RequestAccessPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // A detached view means the reply is dropped, loading state included.
        RequestAccessView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        // Any non-2xx status shows the HTTP reason phrase from response.message().
        if (response.isSuccessful()) {
            view.onAccessRequested();
        } else {
            view.showError(response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        RequestAccessView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(t.getMessage());
        }
    }
}
