/*
 * Fetches the hazard-log list for the signed-in user's centre and hands it to the attached view.
 * The request is sent asynchronously with the centre id, user id and token from SessionStore. Both
 * callbacks first check that a view is still attached, because the screen may have detached while
 * the call was in flight.
 */
package hazardlogs;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/** Loads the centre's hazard logs for the list screen. */
public final class HazardLogPresenter extends BasePresenter<HazardLogView> {

    public void loadHazardLogs() {
        if (view != null) {
            view.showLoading();
        }
        new ApiClient().service.getHazardLogs(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                        // Without this check, a response that arrives after the screen detached
                        // would call into a null view.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (!response.isSuccessful()) {
                            view.showMessageRes(R.string.something_went_wrong);
                            return;
                        }
                        // A successful response with no body still shows an empty list rather than
                        // an error.
                        view.showHazardLogs(response.body() != null ? response.body() : new JsonArray());
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showMessageRes(R.string.something_went_wrong);
                    }
                });
    }
}
