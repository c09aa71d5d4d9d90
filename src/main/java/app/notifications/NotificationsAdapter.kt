/*
 * RecyclerView adapter of notifications. updateItems replaces the backing list, and binding fills
 * the message and date text. Each holder hides the row's delete button and sends taps, with the
 * item and position, to the listener.
 */
package app.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds
import listener.ItemClickListener

/** Rows of staff notifications (message and date); a tap goes to the listener. */
class NotificationsAdapter(val listener: ItemClickListener) :
    BaseAdapter<NotificationEntity, NotificationsAdapter.Holder>() {

    fun updateItems(items: List<NotificationEntity>?) {
        adapterItems.clear()
        // Null input leaves the list empty rather than failing.
        if (items != null) adapterItems.addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = adapterItems[position]
        holder.messageView.text = item.message
        // A null date shows empty text. Otherwise the pattern gives the day, short month, year and
        // a 12-hour time with an AM/PM marker.
        holder.dateView.text = item.dateAdded?.getDateString("dd MMM yyyy, hh:mm a") ?: ""
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val messageView: TextView = view.findViewById(ViewIds.item_notification_tv_message)
        val dateView: TextView = view.findViewById(ViewIds.item_notification_tv_date)

        init {
            view.findViewById<View>(ViewIds.item_notification_btn_delete).visibility = View.GONE
            view.setOnClickListener { v ->
                val pos = adapterPosition
                if (pos >= 0) listener.onItemClick(adapterItems[pos], v, pos)
            }
        }
    }
}
