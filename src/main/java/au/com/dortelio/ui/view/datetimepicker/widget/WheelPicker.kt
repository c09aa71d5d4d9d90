package au.com.dortelio.ui.view.datetimepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * One wheel of the date and time picker. scrollOffset is how far the wheel has turned, in pixels;
 * the fling animator (AnimatorUpdateHandler) sets it and redraws.
 */
open class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var scrollOffset: Int = 0
}
