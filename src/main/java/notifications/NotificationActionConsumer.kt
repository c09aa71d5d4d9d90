package notifications

import au.com.dortelio.entity.BaseEntity
import io.reactivex.functions.Consumer

/**
 * The server's answer to an action on the notification at position: kind 0 deleted it, kind 1
 * marked it (or, for a negative position, all of them) read.
 */
class NotificationActionConsumer(val presenter: NotificationsPresenter, val position: Int, val kind: Int) : Consumer<BaseEntity> {
    override fun accept(t: BaseEntity) {
        val view = presenter.view ?: return
        view.hideLoading()
        if (kind == 0) view.removeNotification(position) else view.markRead(position)
    }
}
