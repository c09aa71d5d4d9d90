package app.dialog

import android.content.DialogInterface

/** A dialog button that only closes its dialog. */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
