/*
 * Sends a push notification request and reports whether it worked. sendPush shows loading and
 * builds the notification JSON from the token, user id and centre id in AppPrefs (each empty when
 * unset), plus the message and the type, then enqueues it. The response path and the failure path
 * both hide loading and call onPushSent.
 */
package pushnotification

import api.ApiClient
import app.api.BaseCallback
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.BaseEntity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * Sends a push notification: {"notification":{Token,UserId,CentreId,Message,Type}}, where Type is
 * the recipient group chosen from the push_for menu.
 */
class PushNotificationViewModel : BasePresenter<PushNotificationView>() {

    fun sendPush(message: String, type: String) {
        view?.showLoading()
        val notification = JsonObject()
        notification.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        notification.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        notification.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        notification.addProperty("Message", message)
        notification.addProperty("Type", type)
        val body = JsonObject()
        body.add("notification", notification)
        ApiClient().service.pushNotification(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                view?.hideLoading()
                // Success needs both an HTTP success and a result field equal to
                // notification_sent. Any other answer, such as a 200 with a different result
                // string or a null body, counts as a failure.
                view?.onPushSent(response.isSuccessful && response.body()?.result == "notification_sent")
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                super.onFailure(call, t)
                view?.hideLoading()
                view?.onPushSent(false)
            }
        })
    }
}
