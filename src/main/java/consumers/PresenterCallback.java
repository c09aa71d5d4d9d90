package consumers;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import io.reactivex.functions.Consumer;

/**
 * Rx end of a screen's request, for either side: an error (a Throwable) stops the loading and is
 * shown; any other value is success, which stops the loading and closes the screen.
 */
public final class PresenterCallback implements Consumer<Object> {
    public final BasePresenter<? extends MvpView> presenter;

    public PresenterCallback(BasePresenter<? extends MvpView> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        MvpView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (result instanceof Throwable) {
            view.showError(((Throwable) result).getMessage());
        } else if (view instanceof Activity) {
            ((Activity) view).setResult(Activity.RESULT_OK);
            ((Activity) view).finish();
        }
    }
}
