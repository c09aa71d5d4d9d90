/*
 * Reports the outcome of posting a private note to the form through AddPrivateNotePresenter's
 * view. The response path and the failure path both hide the loading indicator and then call
 * onNoteSaved, which gets true only for a successful response with a non-null body.
 */
package privatenote;

import androidx.annotation.NonNull;

import app.api.BaseCallback;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Response;

/** Answer to a posted private note: a successful response with a body counts as saved. */
public final class AddNoteSubscriber extends BaseCallback<BaseEntity> {
    public final AddPrivateNotePresenter presenter;

    public AddNoteSubscriber(AddPrivateNotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        AddPrivateNoteView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.onNoteSaved(response.isSuccessful() && response.body() != null);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        // BaseCallback's own failure handling runs before the view is told, and when
        // presenter.view is null nothing further happens.
        super.onFailure(call, t);
        AddPrivateNoteView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.onNoteSaved(false);
        }
    }
}
