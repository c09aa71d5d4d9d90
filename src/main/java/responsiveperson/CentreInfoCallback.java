/*
 * Shows the centre's UV information from the first item of the returned list, if the view is still
 * attached.
 */
package responsiveperson;

import androidx.annotation.NonNull;

import app.api.BaseCallback;
import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the first entry of the centre weather list; an empty or missing list changes nothing.
 */
public final class CentreInfoCallback extends BaseCallback<List<InfoEntity>> {
    public final ResponsivePersonPresenter presenter;

    public CentreInfoCallback(ResponsivePersonPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * No loading is ended and onFailure is not overridden here, so failed calls get BaseCallback's
     * handling.
     */
    @Override
    public void onResponse(@NonNull Call<List<InfoEntity>> call, @NonNull Response<List<InfoEntity>> response) {
        List<InfoEntity> body = response.body();
        ResponsivePersonView view = presenter.view;
        if (view != null && body != null && !body.isEmpty()) {
            view.showUvInfo(body.get(0));
        }
    }
}
