package app.listener

import au.com.dortelio.entity.NotificationEntity
import io.reactivex.functions.Function

/** Maps a notification to whether it is still unread (for the main screen's unread badge). */
object NotificationMapper : Function<NotificationEntity, Boolean> {
    override fun apply(t: NotificationEntity): Boolean = !t.isRead
}
