/*
 * Reports a failed market request to the screen. The progress indicator closes and the screen is
 * told which request failed by its kind. Nothing happens once the view is detached.
 */
package marketdetail;

import io.reactivex.functions.Consumer;

/** Failure of a market request; kind names the request (2 = comment). */
public final class MarketErrorConsumer implements Consumer<Throwable> {
    public final MarketDetailPresenter presenter;
    public final int kind;

    public MarketErrorConsumer(MarketDetailPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        MarketDetailView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showRequestError(kind);
        }
    }
}
