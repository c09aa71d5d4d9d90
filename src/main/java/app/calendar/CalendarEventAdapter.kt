/*
 * Binds calendar events to RecyclerView rows, each showing the title, a time and a date taken from
 * the event's start timestamp, and a wrapping row of room tags. The constructor gives the context,
 * items and click listener to BaseAdapter. It also keeps an inflater that onBindViewHolder reuses
 * for the room tags. EventViewHolder looks up its views once and routes the row's click through a
 * ClickDispatchListener that holds both this adapter and the holder.
 */
package app.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.clicks.ClickDispatchListener
import listener.ItemClickListener
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import com.nex3z.flowlayout.FlowLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarEventAdapter(
    context: BaseActivity,
    listener: ItemClickListener?,
    list: List<CalendarEntity>
) : BaseAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Created from the constructor's context in init and used only to inflate room tags during
     * binding.
     */
    lateinit var inflater: LayoutInflater

    companion object {
        const val viewType: Int = 0
    }

    /**
     * Stores the context and listener on BaseAdapter's fields and passes the event list to
     * setItems when the adapter is constructed.
     */
    init {
        this.context = context
        setItems(list)
        this.itemClickListener = listener
        this.inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_calendar_event, parent, false)
        return EventViewHolder(
            v
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item is cast to CalendarEntity, so the item list must hold only events, and
        // startDate must be non-null or the !! below throws.
        val viewHolder: EventViewHolder = holder as EventViewHolder
        val event: CalendarEntity =
            adapterItems[position] as CalendarEntity
        viewHolder.titleView.text = event.title
        val start: Long = event.startDate!!.date
        // Both strings come from the same start timestamp, formatted in the device's default time
        // zone with US month names, e.g. a 09:05 start shows as 09:05.
        viewHolder.timeView.text =
            SimpleDateFormat("HH:mm", Locale.US).format(Date(start))
        viewHolder.dateView.text =
            SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(start))
        viewHolder.eventView.isEnabled = !event.isCentreClosed
        val rooms: List<RoomEntity>? = event.rooms
        if (rooms == null || rooms.isEmpty()) {
            viewHolder.roomsLayout.visibility = View.GONE
        } else {
            viewHolder.roomsLayout.visibility = View.VISIBLE
            // Holders are recycled, so tags left from a previously bound event are removed before
            // this event's rooms are added.
            viewHolder.roomsLayout.removeAllViews()
            for (room in rooms) {
                // Passing the row as parent with attachToRoot false lets the tag layout get layout
                // params, while addView below places it in the FlowLayout.
                val tv = inflater.inflate(
                    R.layout.item_room_tag,
                    viewHolder.itemView as ViewGroup,
                    false
                ) as TextView
                tv.text = room.roomName
                viewHolder.roomsLayout.addView(tv)
            }
        }
    }

    /**
     * Views are looked up once per holder and the click listener is set here rather than in
     * onBindViewHolder, so binding never adds listeners.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.item_event_tv_title) as CustomClickTextView
        val dateView: TextView
        val timeView: TextView
        val eventView: View
        val roomsLayout: FlowLayout

        init {
            dateView = itemView.findViewById<View>(R.id.item_event_tv_date) as CustomClickTextView
            timeView = itemView.findViewById<View>(R.id.item_event_time) as CustomClickTextView
            eventView = itemView.findViewById(R.id.item_event_view)
            roomsLayout = itemView.findViewById(R.id.item_event_v_rooms)
            itemView.findViewById<ConstraintLayout>(R.id.item_event_ll)
                .setOnClickListener(ClickDispatchListener(this@CalendarEventAdapter, this))
        }
    }
}
