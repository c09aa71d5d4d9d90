/*
 * Handles the reply to an excursion request for an ExcursionPresenter. An empty body only hides
 * loading. Otherwise the attached view is told whether the result equals "excursion_signed",
 * together with the second entry of names, and then loading is hidden. Every read of
 * presenter.view is null-checked, so a detached view causes UI steps to be skipped.
 */
package app.excursion;

import au.com.dortelio.entity.BaseEntity;

import app.api.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class ExcursionCallback extends BaseCallback<BaseEntity> {
    public final String[] names;
    public final ExcursionPresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // A null body returns here, so showSigned never runs for it and only the loading indicator
        // is cleared.
        if (response.body() == null) {
            ExcursionView loadingView = presenter.view;
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            return;
        }
        ExcursionView view = presenter.view;
        if (view != null) {
            BaseEntity baseEntity = response.body();
            Intrinsics.checkNotNull(baseEntity);
            boolean signed = Intrinsics.areEqual(baseEntity.getResult(), "excursion_signed");
            // names must hold at least two entries. For example, {"a", "Sam"} passes "Sam" as the
            // string shown with the outcome.
            view.showSigned(signed, names[1]);
        }
        ExcursionView view2 = presenter.view;
        if (view2 != null) {
            view2.hideLoading();
        }
    }

    public ExcursionCallback(
            ExcursionPresenter presenter,
            String[] names
    ) {
        this.presenter = presenter;
        this.names = names;
    }
}
