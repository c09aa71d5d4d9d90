package feedback;

import androidx.annotation.NonNull;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the feedback screen. The request is built by its click handler; mCallback ends it:
 * loading stops, the result is shown and, on success, the screen closes.
 */
public final class FeedbackPresenter extends BasePresenter<MvpView> {

    public final Callback<BaseEntity> mCallback = new Callback<BaseEntity>() {
        @Override
        public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
            if (view == null) {
                return;
            }
            view.hideLoading();
            if (response.isSuccessful()) {
                view.showMessageRes(R.string.feedback_sent);
                if (view instanceof android.app.Activity) {
                    ((android.app.Activity) view).finish();
                }
            } else {
                view.showMessageRes(R.string.something_went_wrong);
            }
        }

        @Override
        public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
            if (view != null) {
                view.hideLoading();
                view.showMessageRes(R.string.something_went_wrong);
            }
        }
    };
}
