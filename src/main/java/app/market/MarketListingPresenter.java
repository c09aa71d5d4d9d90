/*
 * Sends one market-listing request and hands the result to the presenter's view on the main
 * thread. The call runs on the io scheduler, and every view access is null-checked because the
 * screen may be gone when the answer arrives.
 */
package app.market;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import utils.SessionStore;

/**
 * Loads the centre's buy/swap/sell items of one category (empty for all), limit items from skip.
 * A failed load only stops the loading.
 */
public final class MarketListingPresenter extends BasePresenter<MarketListingView> {

    public static void fetchListings(MarketListingPresenter presenter, boolean append, String categoryId, int skip, int limit) {
        if (presenter.view != null) presenter.view.showLoading();
        // Null and empty both map to "-", which is the value sent when no category is chosen.
        String category = categoryId == null || categoryId.isEmpty() ? "-" : categoryId;
        new ApiClient().service.getMarketListings(SessionStore.getCentreId(), SessionStore.getUserId(),
                        SessionStore.getToken(), category, limit, skip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    if (presenter.view != null) {
                        // Listings are shown before loading is hidden, and append is passed
                        // through unchanged.
                        presenter.view.showListings(append, items);
                        presenter.view.hideLoading();
                    }
                }, error -> {
                    if (presenter.view != null) presenter.view.hideLoading();
                });
    }
}
