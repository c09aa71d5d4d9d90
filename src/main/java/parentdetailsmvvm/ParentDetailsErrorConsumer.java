package parentdetailsmvvm;

import io.reactivex.functions.Consumer;

/**
 * A failed fetch (kind 1) or save (kind 0) of the parent's details ends loading and shows the error.
 */
public final class ParentDetailsErrorConsumer implements Consumer<Throwable> {
    public final ParentDetailsPresenter presenter;
    public final int kind;

    public ParentDetailsErrorConsumer(ParentDetailsPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        ParentDetailsView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(error.getMessage());
        }
    }
}
