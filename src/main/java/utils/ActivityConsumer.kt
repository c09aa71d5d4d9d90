package utils

import android.app.Activity
import au.com.dortelio.ui.main.MainActivity
import io.reactivex.functions.Consumer

/**
 * Receives the notifications mapped to "unread" flags (NotificationMapper) and shows their count
 * on the main screen's badge; other hosts ignore it.
 */
class ActivityConsumer(val activity: Activity) : Consumer<List<Boolean>> {
    override fun accept(t: List<Boolean>) {
        (activity as? MainActivity)?.updateUnreadCount(t.count { it })
    }
}
