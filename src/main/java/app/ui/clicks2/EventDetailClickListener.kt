/*
 * Forwards each click to the event detail activity's onTextClick, passing the clicked view as a
 * TextView; every value of kind reaches the same call.
 */
package app.ui.clicks2

import android.view.View
import android.widget.TextView
import au.com.dortelio.ui.eventdetail.EventDetailActivity

public class EventDetailClickListener(
    activity: EventDetailActivity,
    val kind: Int
) : View.OnClickListener {
    val activity: EventDetailActivity = activity

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity: EventDetailActivity = this.activity
                // The cast throws ClassCastException if this listener is set on a view that is not
                // a TextView.
                activity.onTextClick(v as TextView)
            }
            else -> {
                val activity: EventDetailActivity = this.activity
                activity.onTextClick(v as TextView)
            }
        }
    }
}
