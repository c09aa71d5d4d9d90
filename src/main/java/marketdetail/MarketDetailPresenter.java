package marketdetail;

import app.mvp.base.BasePresenter;

/** Presenter of the market-item screen; the requests are made by its click handlers. */
public final class MarketDetailPresenter extends BasePresenter<MarketDetailView> {
}
