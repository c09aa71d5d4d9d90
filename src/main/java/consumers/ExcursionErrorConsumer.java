/*
 * Rx error handler for the excursion fetch. It reads the presenter's view when the error arrives
 * and does nothing if no view is attached.
 */
package consumers;

import app.excursion.ExcursionPresenter;
import app.excursion.ExcursionView;
import io.reactivex.functions.Consumer;

/**
 * A failed excursion fetch ends loading and shows the error text.
 */
public final class ExcursionErrorConsumer implements Consumer<Throwable> {
    public final ExcursionPresenter presenter;

    public ExcursionErrorConsumer(ExcursionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        ExcursionView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            // getMessage can be null for some throwables; it is passed on unchanged.
            view.showError(error.getMessage());
        }
    }
}
