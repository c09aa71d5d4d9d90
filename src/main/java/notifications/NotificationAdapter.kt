/*
 * Binds notification entities to item_notification rows, showing the message, a formatted date, a
 * read or unread icon and a selected state for unread rows. Each holder attaches its three
 * listeners once, when it is created, and passes them the holder and this adapter.
 */
package notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.clicks.ClickDispatchListener
import app.clicks.ClickHandler
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import ids.ViewIds
import listener.ItemClickListener

/**
 * Rows of notifications: the message, its date and a read mark. A tap on the row or the read mark
 * (ClickDispatchListener) or on the delete button (ClickHandler) goes to the listener with the
 * tapped view (its id tells them apart).
 */
class NotificationAdapter(
    val activity: BaseActivity,
    val listener: ItemClickListener,
    items: List<NotificationEntity>
) : BaseAdapter<NotificationEntity, NotificationAdapter.NotificationHolder>() {

    /**
     * context and itemClickListener are base-adapter fields filled from the constructor arguments;
     * setItems loads the initial list.
     */
    init {
        context = activity
        itemClickListener = listener
        setItems(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder =
        NotificationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        val item = adapterItems[position]
        holder.messageView.text = item.message
        // A missing date shows an empty string; otherwise the pattern gives the day, short month,
        // year and 12-hour time.
        holder.dateView.text = item.dateAdded?.getDateString("dd MMM yyyy, hh:mm a") ?: ""
        holder.readView.setImageResource(if (item.isRead) R.drawable.ic_notification_read else R.drawable.ic_notification_unread)
        // Set both ways because holders are reused. Otherwise a row bound to a read item could
        // stay selected from an earlier unread one.
        holder.itemView.isSelected = !item.isRead
    }

    inner class NotificationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageView: TextView = view.findViewById(ViewIds.item_notification_tv_message)
        val dateView: TextView = view.findViewById(ViewIds.item_notification_tv_date)
        val readView: ImageView = view.findViewById(ViewIds.item_notification_imv_read)

        init {
            // Listeners are attached in the holder, not in onBindViewHolder, so they belong to the
            // holder rather than to one bound item.
            view.setOnClickListener(ClickDispatchListener(this, this@NotificationAdapter))
            readView.setOnClickListener(ClickDispatchListener(this, this@NotificationAdapter))
            view.findViewById<View>(ViewIds.item_notification_btn_delete).setOnClickListener(ClickHandler(this, this@NotificationAdapter))
        }
    }
}
