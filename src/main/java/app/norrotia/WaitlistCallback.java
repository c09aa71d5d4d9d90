/*
 * Handles the reply to a waitlist request. When the body's result equals "added_to_waitlist", it
 * passes the context and the you_will_be_notice_if_spot_made_avai string to
 * ImageLoader.INSTANCE.showDialog. Every response then hides the view's loading, and a failure
 * only hides loading.
 */
package app.norrotia;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import app.api.BaseCallback;
import utils.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class WaitlistCallback
        extends BaseCallback<BaseEntity> {
    public final Context context;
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
        BaseEntity baseEntity = response.body();
        // Any other result, or a null body, skips the dialog and goes straight to hiding loading.
        if (Intrinsics.areEqual(baseEntity == null ? null : baseEntity.getResult(), "added_to_waitlist")) {
            // This step uses the stored context rather than presenter.view, so it runs even when
            // no view is attached.
            ImageLoader.INSTANCE.showDialog(
                    this.context,
                    context.getString(R.string.you_will_be_notice_if_spot_made_avai)
            );
        }
        NorroTiaView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    public WaitlistCallback(Context context, NorroTiaPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }
}
