/*
 * Rx consumer usable with any presenter. The emitted value is ignored, since only its arrival
 * matters.
 */
package consumers;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Consumer;

/** Success of a status update: loading stops and the change is confirmed. */
public final class StatusUpdateConsumer implements Consumer<Object> {
    public final BasePresenter<? extends MvpView> presenter;

    public StatusUpdateConsumer(BasePresenter<? extends MvpView> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        MvpView view = presenter.view;
        if (view != null) {
            // Loading is stopped before the confirmation text is shown, so the two never appear
            // together.
            view.hideLoading();
            view.showMessageRes(R.string.status_updated);
        }
    }
}
