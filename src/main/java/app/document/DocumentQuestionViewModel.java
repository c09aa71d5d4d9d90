/*
 * Turns the reply to submitted document answers into a yes or no for the screen, and a failed call
 * into an error message.
 */
package app.document;

import app.api.BaseCallback;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter of the document questions screen. mCallback takes the reply to the answers sent:
 * "responses_submitted" (or "submitted") counts as accepted. Loading ends either way.
 */
public final class DocumentQuestionViewModel extends BasePresenter<DocumentQuestionView> {

    public final BaseCallback<BaseEntity> mCallback = new BaseCallback<BaseEntity>() {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            // The view is read when the reply arrives; with no view attached, the reply is
            // ignored.
            DocumentQuestionView view = DocumentQuestionViewModel.this.view;
            if (view != null) {
                view.hideLoading();
                BaseEntity body = response.body();
                // A missing body or a missing result is not accepted, so the screen is told false.
                String result = body == null ? null : body.getResult();
                view.onSubmitResult("responses_submitted".equals(result) || "submitted".equals(result));
            }
        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            // The base handling runs first, then the screen shows the throwable's own message,
            // which may be null.
            super.onFailure(call, t);
            DocumentQuestionView view = DocumentQuestionViewModel.this.view;
            if (view != null) {
                view.hideLoading();
                view.showError(t.getMessage());
            }
        }
    };
}
