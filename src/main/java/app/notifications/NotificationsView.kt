package app.notifications

import app.mvp.base.MvpView
import au.com.dortelio.entity.NotificationEntity

/** The staff notifications list's side of NotificationsPresenter. */
interface NotificationsView : MvpView {
    /** A page arrived (null when the request failed); addition appends it to the list. */
    fun onNotificationsLoaded(notifications: List<NotificationEntity>?, addition: Boolean)
}
