package notifications

import au.com.dortelio.entity.BaseEntity
import io.reactivex.functions.Consumer

/**
 * The server's answer to an action on the notification at position: kind 0 deleted it, kind 1
 * marked it (or, for a negative position, all of them) read. A notification named by id is looked
 * up again when the answer comes, since a row deleted meanwhile moves the ones after it (and one
 * deleted itself is no longer there to mark).
 */
class NotificationActionConsumer(val presenter: NotificationsPresenter, val position: Int, val kind: Int, val id: String? = null) : Consumer<BaseEntity> {
    override fun accept(t: BaseEntity) {
        val view = presenter.view ?: return
        view.hideLoading()
        val shown = (view as? NotificationsFragment)?.mNotifications
        val now = if (id == null || position < 0 || shown == null) position else shown.indexOfFirst { it.id == id }
        if (now < 0 && position >= 0) return
        if (kind == 0) view.removeNotification(now) else view.markRead(now)
    }
}
