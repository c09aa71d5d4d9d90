package youtube

import api.ApiClient
import app.mvp.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import utils.AppPrefs

/**
 * Presenter of the schooling-online videos: loads the centre's YouTube feed; ObserverDispatcher
 * (kind 8) turns the answer into the video list and hands it to the view.
 */
class YoutubePresenter : BasePresenter<YoutubeView>() {

    fun loadYoutubeFeeds() {
        view?.showLoading()
        ApiClient().rxService.getYoutubeFeeds(
            AppPrefs.getString("pref_centre_id", ""),
            AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FeedConsumers.feedConsumer(this), Consumer { error ->
                view?.hideLoading()
                view?.showError(error.message)
            })
    }
}
