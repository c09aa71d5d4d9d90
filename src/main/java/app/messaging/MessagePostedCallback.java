/*
 * Reports a message post back to a MessagePresenter's view. Both failure and response hide
 * loading. A response also calls showPosted, which gets true only when the body's result equals
 * "message_posted". The view is read fresh before each call and skipped when null.
 */
package app.messaging;

import au.com.dortelio.entity.BaseEntity;

import app.api.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class MessagePostedCallback extends BaseCallback<BaseEntity> {
    public final MessagePresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> apiCall, Throwable t) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base class handling runs first, before loading is hidden.
        super.onFailure(apiCall, t);
        MessageView2 messageView2 = presenter.view;
        if (messageView2 != null) {
            messageView2.hideLoading();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        MessageView2 messageView2 = presenter.view;
        if (messageView2 != null) {
            messageView2.hideLoading();
        }
        MessageView2 messageView22 = presenter.view;
        if (messageView22 != null) {
            BaseEntity baseEntity = apiResponse.body();
            // A null body yields a null result and so false, as does any other result string; the
            // second argument is always empty.
            messageView22.showPosted(Intrinsics.areEqual(baseEntity == null ? null : baseEntity.getResult(), "message_posted"), "");
        }
    }

    public MessagePostedCallback(MessagePresenter messagePresenter) {
        this.presenter = messagePresenter;
    }
}
