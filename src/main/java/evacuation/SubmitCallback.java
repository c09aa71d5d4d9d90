/*
 * Ends the evacuation report request for the presenter's view. Loading stops in every case. A
 * successful HTTP status calls onEvacuationSubmitted, while an error status or a failed call shows
 * the same generic message. Nothing is done once the view is gone.
 */
package evacuation;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Result of sending the evacuation report: success closes the screen, else a message. */
public final class SubmitCallback implements Callback<BaseEntity> {
    public final EvacuationPresenter presenter;

    public SubmitCallback(EvacuationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
        EvacuationView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        // isSuccessful checks only the HTTP status (200 to 299). The body is not read, so any 2xx
        // answer counts as sent.
        if (response.isSuccessful()) {
            view.onEvacuationSubmitted();
        } else {
            view.showMessageRes(R.string.something_went_wrong);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
        EvacuationView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        view.showMessageRes(R.string.something_went_wrong);
    }
}
