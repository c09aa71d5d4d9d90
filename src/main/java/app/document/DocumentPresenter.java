package app.document;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter for the document screen; its one callback handles replies to acknowledgement requests.
 * It hides the loading view and reports success only when the reply's result equals
 * "acknowledged". It reports failure for a missing body, as Retrofit gives for an unsuccessful
 * HTTP response.
 */
public final class DocumentPresenter extends BasePresenter<DocumentView> {

  /**
   * One shared instance is reused for every acknowledgement request.
   */
  public final AcknowledgeCallback callback = new AcknowledgeCallback();

  public final class AcknowledgeCallback extends BaseCallback<BaseEntity> {

    @Override
    public void onResponse(
        Call<BaseEntity> call,
        Response<BaseEntity> response
    ) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(response, "response");

      // If no view is attached, the reply is dropped and the loading view is left alone.
      DocumentView view = DocumentPresenter.this.view;
      if (view != null) {
        view.hideLoading();
        BaseEntity body = response.body();
        if (body == null) {
          view.showAcknowledgement(false);
          return;
        }
        String result = body.getResult();
        view.showAcknowledgement(Intrinsics.areEqual(result, "acknowledged"));
      }
    }
  }
}
