/*
 * Handles taps on HandOverActivity's care time fields through an action code fixed at
 * construction: 0 empties the woke time field, 1 empties the nappy time field, and every other
 * code opens the time picker.
 */
package app.handover.listeners

import android.view.View
import android.widget.EditText
import au.com.dortelio.ui.handover.HandOverActivity
import au.com.dortelio.ui.view.CustomEditText
import utils.ChildProfileNavigator
import ids.ViewIds

class HandOverCareTimeClickListener(private val activity: HandOverActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (activity.findCachedViewById(ViewIds.handover_edt_time_woke) as CustomEditText).setText("")
            }

            1 -> {
                (activity.findCachedViewById(ViewIds.handover_edt_time_nappy) as CustomEditText).setText("")
            }
            2 -> {
                // Here and in the else branch the clicked view must be an EditText, since a null
                // or any other view fails the cast.
                ChildProfileNavigator.showTimePicker(activity, view as EditText)
            }
            else -> {
                ChildProfileNavigator.showTimePicker(activity, view as EditText)
            }
        }
    }
}
