/*
 * An RxJava error handler that reads presenter.view when it runs, so nothing is shown if the view
 * has been detached (null) by then.
 */
package callbacks;

import app.document.DocumentPresenter;
import app.document.DocumentView;
import io.reactivex.functions.Consumer;

/**
 * A failed document fetch ends loading and shows the error text.
 */
public final class DocumentErrorConsumer implements Consumer<Throwable> {
    public final DocumentPresenter presenter;

    public DocumentErrorConsumer(DocumentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        DocumentView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(error.getMessage());
        }
    }
}
