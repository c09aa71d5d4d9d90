package au.com.dortelio.ui.view.datetimepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Date

/**
 * The date and time picker of the staff check-in dialog; [date] is the moment it shows.
 */
class SingleDateAndTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var date: Date = Date()
}
