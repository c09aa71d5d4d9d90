package notifications

import android.app.AlertDialog
import android.view.View
import android.widget.PopupMenu
import au.com.dortelio.gingerbreadkindergarten.R

/**
 * Kind 0, the filter button: a menu of notification kinds; picking one reloads the list with it
 * ("-" is every kind). Kind 1, the information button: explains the list's icons.
 */
class ToolbarClickListener(val fragment: NotificationsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val popup = PopupMenu(fragment.baseActivity, v)
            val filters = arrayOf("-", "unread", "posts", "messages", "events")
            val labels = intArrayOf(R.string.filter_all, R.string.filter_unread, R.string.filter_posts,
                R.string.filter_messages, R.string.filter_events)
            for (i in filters.indices) popup.menu.add(0, i, i, labels[i])
            popup.setOnMenuItemClickListener { item ->
                fragment.filter = filters[item.itemId]
                fragment.onRefreshing(false)
                true
            }
            popup.show()
        } else {
            AlertDialog.Builder(fragment.baseActivity)
                .setTitle(R.string.title_notifications)
                .setMessage(R.string.notifications_information)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
