package app.notifications

import app.api.BaseCallback
import au.com.dortelio.entity.NotificationEntity
import retrofit2.Call
import retrofit2.Response

/** Hands a page of staff notifications to the view (null on failure); addition appends it. */
class NotificationsCallback(val presenter: NotificationsPresenter, val addition: Boolean) :
    BaseCallback<List<NotificationEntity>>() {

    override fun onResponse(call: Call<List<NotificationEntity>>, response: Response<List<NotificationEntity>>) {
        presenter.view?.onNotificationsLoaded(response.body()?.let { ArrayList(it) }, addition)
    }

    override fun onFailure(call: Call<List<NotificationEntity>>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.onNotificationsLoaded(null, addition)
    }
}
