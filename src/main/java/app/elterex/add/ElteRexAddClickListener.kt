/*
 * Handles clicks on the add screen. One branch opens a date-time picker that fills the clicked
 * field. The other branch starts staff tagging with the activity's current tagged people and waits
 * for a result.
 */
package app.elterex.add

import android.content.Intent
import android.view.View
import android.widget.EditText
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import utils.ImageLoader as DateTimePicker
import java.io.Serializable
import java.util.Date

/** Click handlers of [ElteRexAddActivity]: [type] 0 picks a date, any other value opens staff tagging. */
class ElteRexAddClickListener(val activity: ElteRexAddActivity,
                                val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The clicked view must be an EditText or the cast throws. The picker starts from
                // the current date.
                DateTimePicker.showDateTimePicker(activity, v as EditText,
                        Date(), null, true, false, false, null)
            }
            else -> {
                val intent = Intent(activity, TagStaffActivity::class.java)
                intent.putExtra("intent_tag_people", activity.taggedPeople as Serializable?)
                // The tagged-staff result comes back to the activity's result callback under
                // request code 112.
                activity.startActivityForResult(intent, 112)
            }
        }
    }
}
