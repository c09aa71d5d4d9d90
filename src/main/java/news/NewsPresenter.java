/*
 * Fetches posts of the current type for the stored centre and user on an IO thread and delivers
 * them on the main thread. The view is checked in each callback, so a view detached mid-request
 * receives nothing.
 */
package news;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import utils.SessionStore;

/**
 * Loads the centre's news for one audience (type "parent" or "staff"); a failed load only stops
 * the loading.
 */
public final class NewsPresenter extends BasePresenter<NewsView> {
    /**
     * Sent as-is with the request; NewsActivity overwrites it before loading.
     */
    public String type = "parent";

    public void loadNews() {
        if (view != null) view.showLoading();
        new ApiClient().service.getNews(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> {
                    if (view != null) {
                        view.showNews(news);
                        view.hideLoading();
                    }
                }, error -> {
                    if (view != null) view.hideLoading();
                });
    }
}
