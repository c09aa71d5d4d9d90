package dialog

import android.content.DialogInterface
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.view.CustomEditText

/**
 * The push screen's confirm dialog: OK sends the typed message to the chosen group (type); any
 * other button only closes the dialog.
 */
class ConfirmSendListener(val activity: PushNotificationActivity, val type: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val message = activity.findViewById<CustomEditText>(R.id.push_edt_msg).text.toString().trim()
            activity.viewModel.sendPush(message, type)
        }
    }
}
