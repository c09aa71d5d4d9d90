package au.com.dortelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import au.com.dortelio.entity.CalendarEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month calendar of the centre events: a header with the month and arrows to move it, and the days
 * of the shown month that hold events. Every move is reported to the [OnDateChangeListener] with
 * the new (zero-based) month and year; [refresh] redraws the shown month from [events].
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnDateChangeListener {
        fun onYearChanged(month: Int, year: Int)
    }

    private val shown: Calendar = Calendar.getInstance()
    private var listener: OnDateChangeListener? = null
    private val titleView = TextView(context)
    private val daysView = TextView(context)

    /** Events to mark; null or empty marks none. */
    var events: List<CalendarEntity>? = null

    val month: Int
        get() = shown.get(Calendar.MONTH)

    val year: Int
        get() = shown.get(Calendar.YEAR)

    init {
        orientation = VERTICAL
        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        val prev = Button(context)
        prev.text = "<"
        prev.setOnClickListener { move(-1) }
        val next = Button(context)
        next.text = ">"
        next.setOnClickListener { move(1) }
        titleView.gravity = Gravity.CENTER
        header.addView(prev)
        header.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(next)
        addView(header)
        addView(daysView)
        refresh()
    }

    fun setOnDateChangeListener(listener: OnDateChangeListener?) {
        this.listener = listener
    }

    private fun move(months: Int) {
        shown.add(Calendar.MONTH, months)
        refresh()
        listener?.onYearChanged(month, year)
    }

    /** Redraws the month title and the days of the shown month that hold events. */
    fun refresh() {
        titleView.text = SimpleDateFormat("MMMM yyyy", Locale.US).format(shown.time)
        val day = Calendar.getInstance()
        val days = (events ?: emptyList()).mapNotNull { event ->
            val start = event.startDate?.date ?: return@mapNotNull null
            day.time = Date(start)
            if (day.get(Calendar.MONTH) == month && day.get(Calendar.YEAR) == year) day.get(Calendar.DAY_OF_MONTH) else null
        }.distinct().sorted()
        daysView.text = days.joinToString(", ")
    }
}
