package notifications

import android.app.Activity
import app.api.BaseCallback
import app.util.DialogHelper
import au.com.dortelio.entity.NotificationEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Reads a page of notifications (a JSON list) and hands it to the view; an unreadable page or a
 * failed request hands null, which leaves the list as it was.
 */
class NotificationListCallback(
    val activity: Activity,
    val presenter: NotificationsPresenter,
    val isLoadMore: Boolean
) : BaseCallback<ResponseBody>() {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        DialogHelper.show(activity, response.body(), object : DialogHelper.ResultListener {
            override fun onResult(success: Boolean, result: String?) {
                val list: ArrayList<NotificationEntity>? = if (!success) null else try {
                    Gson().fromJson<ArrayList<NotificationEntity>>(result, object : TypeToken<ArrayList<NotificationEntity>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                presenter.view?.showNotifications(list, isLoadMore)
            }
        })
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.showNotifications(null, isLoadMore)
    }
}
