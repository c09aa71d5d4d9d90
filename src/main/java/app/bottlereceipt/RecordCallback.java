/*
 * Retrofit callback for saving a bottle receipt that answers to the presenter's current view. On
 * any answer, loading ends. onRecordSaved gets true only for a 2xx response with a body, and false
 * on a network failure.
 */
package app.bottlereceipt;

import androidx.annotation.NonNull;

import app.api.BaseCallback;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Response;

/** Answer to a saved bottle receipt: a successful response with a body counts as saved. */
public final class RecordCallback extends BaseCallback<BaseEntity> {
    public final BottleReceiptPresenter presenter;

    public RecordCallback(BottleReceiptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        BottleReceiptView view = presenter.view;
        // With a null presenter.view the answer is dropped and nothing is shown.
        if (view != null) {
            view.hideLoading();
            view.onRecordSaved(response.isSuccessful() && response.body() != null);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        // Logs the failure through BaseCallback before telling the view.
        super.onFailure(call, t);
        BottleReceiptView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.onRecordSaved(false);
        }
    }
}
