/*
 * Reports the outcome of a QIP media update to the presenter's view, along with the stored
 * position. Failures use the inherited BaseCallback handling, which does not call onUpdateResult.
 */
package app.ui.qip;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class QipUpdateCallback extends BaseCallback<BaseEntity> {
    public final QipPresenter presenter;

    public final int position;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity baseEntity;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        QipView mvpView = this.presenter.view;
        if (mvpView != null) {
            int i = this.position;
            boolean success = false;
            // Success requires a non-null body whose result is exactly "updated"; a null body,
            // e.g. from an HTTP error, or any other result gives false.
            if (!(response.body() == null || (baseEntity = (BaseEntity) response.body()) == null || !Intrinsics.areEqual(baseEntity.getResult(), "updated"))) {
                success = true;
            }
            mvpView.onUpdateResult(i, success);
        }
    }

    public QipUpdateCallback(QipPresenter qipPresenter, int i) {
        this.presenter = qipPresenter;
        this.position = i;
    }
}
