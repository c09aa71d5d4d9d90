/*
 * Error handler for the add-card presenter's requests that turns any failure into a false result
 * on the view; kind 0 handles delete, and any other value handles save.
 */
package app.boardcard;

public final class CardErrorConsumer
        implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final AddBoardCardPresenter presenter;

    public CardErrorConsumer(AddBoardCardPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        switch (kind) {
            case 0: {
                // Each view read is null-checked because the presenter's view may be detached when
                // the error arrives.
                AddBoardCardView view = presenter.view;
                if (view != null) {
                    view.showDeleteResult(false);
                }
                AddBoardCardView loadingView = presenter.view;
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                break;
            }
            default: {
                AddBoardCardView view = presenter.view;
                if (view != null) {
                    view.showSaveResult(false);
                }
                break;
            }
        }
    }
}
