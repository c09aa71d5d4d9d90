/*
 * Rx error handler for the casual-users request. The view is read when the error arrives, and
 * nothing happens if none is attached.
 */
package consumers;

import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import io.reactivex.functions.Consumer;

/**
 * A failed casual-users request ends loading and shows the error text.
 */
public final class UsersErrorConsumer implements Consumer<Throwable> {
    public final NorroTiaPresenter presenter;

    public UsersErrorConsumer(NorroTiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        NorroTiaView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            // getMessage can be null for some throwables; it is passed on unchanged.
            view.showError(error.getMessage());
        }
    }
}
