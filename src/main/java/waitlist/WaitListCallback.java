package waitlist;

import au.com.dortelio.entity.BaseEntity;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Answer to a wait-list application: loading stops, and the view hears whether the server added
 * it ("waitlist_added"). A failed request counts as not added.
 */
public final class WaitListCallback extends BaseCallback<BaseEntity> {
    public final WaitListPresenter presenter;

    public WaitListCallback(WaitListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        WaitListView view = presenter.view;
        if (view == null) return;
        view.hideLoading();
        BaseEntity body = response.body();
        view.showSubmitted(body != null && "waitlist_added".equals(body.getResult()));
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        WaitListView view = presenter.view;
        if (view == null) return;
        view.hideLoading();
        view.showSubmitted(false);
    }
}
