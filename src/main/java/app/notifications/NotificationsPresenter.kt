package app.notifications

import app.mvp.base.BasePresenter

/** Presenter of the staff notifications list; pages arrive through NotificationsCallback. */
class NotificationsPresenter : BasePresenter<NotificationsView>()
