/*
 * Fetches one child's documents using the session's centre, user id and token, with loading shown
 * while the request runs. Success and failure both end loading and call showDocuments, with the
 * response body or null. If the view has been detached by then, the answer is dropped.
 */
package document;

import androidx.annotation.NonNull;

import java.util.List;

import api.ApiClient;
import app.api.BaseCallback;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.InfoEntity;
import retrofit2.Call;
import retrofit2.Response;
import utils.SessionStore;

/** Loads one child's documents (children/documents/...) for the list screen. */
public final class ChildDocumentViewModel extends BasePresenter<ChildDocumentView> {

    public void loadDocuments(String childId) {
        if (view != null) {
            view.showLoading();
        }
        new ApiClient().service.getChildDocuments(SessionStore.getCentreId(), childId, SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new BaseCallback<List<InfoEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<InfoEntity>> call, @NonNull Response<List<InfoEntity>> response) {
                        if (view != null) {
                            view.hideLoading();
                            // The body is passed as it is, so an error response with no body
                            // reaches the view as null, the same as a failure.
                            view.showDocuments(response.body());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<InfoEntity>> call, @NonNull Throwable t) {
                        // BaseCallback's own failure handling runs first, then the list is cleared
                        // by showing null.
                        super.onFailure(call, t);
                        if (view != null) {
                            view.hideLoading();
                            view.showDocuments(null);
                        }
                    }
                });
    }
}
