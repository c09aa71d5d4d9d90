/*
 * Passes the result string of a server reply to a NorroTiaPresenter's view through showResult,
 * then hides loading. A failure only hides loading and does not call super.onFailure.
 */
package app.norrotia;

import au.com.dortelio.entity.BaseEntity;

import app.api.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class ResultCallback extends BaseCallback<BaseEntity> {
    public final NorroTiaPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        NorroTiaView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        NorroTiaView view = this.presenter.view;
        if (view != null) {
            BaseEntity baseEntity = response.body();
            String string;
            // The assignment inside the condition stores the result. A null body or a null result
            // falls to the else branch and becomes "", so showResult never receives null.
            if (baseEntity != null && (string = baseEntity.getResult()) != null) {

            } else string = "";

            view.showResult(string);
        }
        NorroTiaView view2 = this.presenter.view;
        if (view2 != null) {
            view2.hideLoading();
        }
    }

    public ResultCallback(
            NorroTiaPresenter presenter
    ) {
        this.presenter = presenter;
    }
}
