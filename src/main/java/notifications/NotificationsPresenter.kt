/*
 * Sends a mark-read request for one notification id, together with the stored user, token and
 * centre. The call runs on an IO thread and its answer is observed on the main thread.
 * NotificationActionConsumer with kind 1 then updates the view, and failures go to TaskDispatcher.
 */
package notifications

import api.ApiClient
import app.mvp.base.BasePresenter
import app.callbacks2.TaskDispatcher
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.AppPrefs

/**
 * Marks notifications read: POST notifications/read {"notification":{Id,UserId,Token,CentreId}},
 * where Id "all" marks every notification; the view is told through NotificationActionConsumer.
 */
class NotificationsPresenter : BasePresenter<NotificationsView>() {

    fun markRead(id: String?, position: Int) {
        val notification = JsonObject()
        // Gson writes a null id as a JSON null.
        notification.addProperty("Id", id)
        notification.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        notification.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        notification.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        val body = JsonObject()
        body.add("notification", notification)
        ApiClient().postService.readNotification(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(NotificationActionConsumer(this, position, 1, id), TaskDispatcher(this))
    }

    /** The "mark all read" confirm: loadNotifications("all", -1). */
    fun loadNotifications(id: String, position: Int) = markRead(id, position)
}
