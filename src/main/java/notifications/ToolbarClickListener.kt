package notifications

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.ui.listing.FilterMenuClickListener
import au.com.dortelio.gingerbreadkindergarten.R

/**
 * Kind 0, the filter button: the menu of notification kinds; FilterMenuClickListener reloads the
 * list with the picked one. Kind 1, the information button: explains the list's icons.
 */
class ToolbarClickListener(val fragment: NotificationsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val popup = PopupMenu(fragment.baseActivity, v)
            popup.inflate(R.menu.notification_filter)
            popup.setOnMenuItemClickListener(FilterMenuClickListener(fragment))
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
