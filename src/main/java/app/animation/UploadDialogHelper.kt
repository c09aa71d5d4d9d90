package app.animation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The upload progress dialog: a message and a progress bar (percent). cancelable says whether
 * back or a tap outside closes it; dismissListener (also under the name listener) hears that cancel.
 * isUploading tells callers an upload is running. The show and dismiss helpers under several names
 * are the DialogFragment's show and dismiss.
 */
class UploadDialogHelper : DialogFragment() {

    var message: String = ""

    /** The dialog's look (AddPrivateNoteActivity sets it); only the plain progress bar exists. */
    var style: privatenote.UploadDialogStyles = privatenote.UploadDialogStyles.DEFAULT

    @JvmField
    var cancelable: Boolean = true

    @JvmField
    var isUploading: Boolean = false

    var dismissListener: DialogInterface.OnDismissListener? = null

    var listener: DialogInterface.OnDismissListener?
        get() = dismissListener
        set(value) {
            dismissListener = value
        }

    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    var progress = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        progressText = TextView(context).apply { text = message }
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            this.progress = this@UploadDialogHelper.progress
        }
        layout.addView(progressText)
        layout.addView(progressBar)
        isCancelable = cancelable
        val dialog = Dialog(context)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    fun updateProgress(percent: Int) {
        progress = percent
        progressBar?.progress = percent
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    fun showUploadDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    fun dismissDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) = close(allowStateLoss)

    fun dismissUploadDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) = close(allowStateLoss)

    private fun close(allowStateLoss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isUploading = false
    }

    /** Only the user's cancel (back or a tap outside) is told to the listener, not a dismiss once the upload ended. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
