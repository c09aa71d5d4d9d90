/*
 * Sends a list reply to a NorroTiaPresenter's view through showAvailability and then hides
 * loading. A failure only hides loading. Because BaseCallback is used as a raw type, the body is
 * cast to List without a type check.
 */
package app.norrotia;

import java.util.List;

import app.api.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class ListCallback
        extends BaseCallback {
    public final NorroTiaPresenter presenter;

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        NorroTiaView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        NorroTiaView view = presenter.view;
        if (view != null) {
            // A null body reaches showAvailability as null; a non-List body throws
            // ClassCastException.
            view.showAvailability((List) response.body());
        }
        NorroTiaView view2 = this.presenter.view;
        if (view2 != null) {
            view2.hideLoading();
        }
    }

    public ListCallback(
            NorroTiaPresenter presenter
    ) {
        this.presenter = presenter;
    }
}
