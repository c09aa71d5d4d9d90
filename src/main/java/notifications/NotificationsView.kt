package notifications

import app.mvp.base.MvpView
import au.com.dortelio.entity.NotificationEntity

/** The notifications list's side of NotificationsPresenter. */
interface NotificationsView : MvpView {
    /** A page arrived (null when the request failed); isLoadMore appends it. */
    fun showNotifications(data: List<NotificationEntity>?, isLoadMore: Boolean)

    /** The item at position (every item for a negative position) is now read. */
    fun markRead(position: Int)

    /** The item at position was deleted on the server. */
    fun removeNotification(position: Int)
}
