package au.com.dortelio.mvvm.base

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.animation.UploadDialogHelper
import app.messaging.DismissDialogListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import upload.UploadResultReceiver
import java.io.Serializable

/*
 * What the add screens share (AddMessageActivity, AddStaffMeetingActivity, AddBoardActivity,
 * AddBoardCardActivity): the send toolbar, staff as the server takes them, the media picked on the
 * media screen (request 108), its upload through FileUploadService under the progress dialog, and
 * the close once the server has the item. Two of the screens keep a presenter and two do not, so
 * these are helpers on BaseActivity rather than one superclass.
 */

/** Back on the left, send on the right and the screen's title. */
fun BaseActivity.setupSendToolbar(titleRes: Int) {
    (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
    (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
    (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(titleRes)
}

/** The staff as the server takes them: one StaffId / Staff pair each. */
fun staffJson(staffs: Iterable<UserEntity>): JsonArray {
    val array = JsonArray()
    for (staff in staffs) {
        val item = JsonObject()
        item.addProperty("StaffId", staff.id)
        item.addProperty("Staff", staff.name)
        array.add(item)
    }
    return array
}

/** The server's answer: a toast, and on success RESULT_OK and the screen closes. */
fun BaseActivity.closeIfSaved(saved: Boolean, doneRes: Int, failedRes: Int) {
    if (saved) {
        showToastResource(doneRes)
        setResult(Activity.RESULT_OK)
        finish()
    } else {
        showToastResource(failedRes)
    }
}

/**
 * The media screen's answer (request 108): the whole selection, which replaces the old one; its
 * count goes into countViewId. Null for any other result.
 */
fun BaseActivity.pickedMedias(requestCode: Int, resultCode: Int, data: Intent?, countViewId: Int): ArrayList<MediaEntity>? {
    if (requestCode != 108 || resultCode != Activity.RESULT_OK || data == null) return null
    @Suppress("UNCHECKED_CAST")
    val medias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>?
    val picked = ArrayList(medias ?: ArrayList())
    (findCachedViewById(countViewId) as TextView).text = picked.size.toString()
    return picked
}

/**
 * Sends at once, with the first item's URL, when every picked item is already up; otherwise the
 * media goes up only after the user agrees (confirm, which starts the upload); cancel just closes
 * the dialog.
 */
fun BaseActivity.sendOrConfirmUpload(medias: List<MediaEntity>, confirm: DialogInterface.OnClickListener, send: (String) -> Unit) {
    if (medias.none { it.uploadedUrl.isNullOrEmpty() }) {
        send(medias.firstOrNull()?.uploadedUrl ?: "")
        return
    }
    AlertDialog.Builder(this)
        .setTitle(R.string.title_upload)
        .setMessage(R.string.msg_upload_media)
        .setPositiveButton(R.string.ok, confirm)
        .setNegativeButton(R.string.cancel, DismissDialogListener.dismissWithMessage)
        .show()
}

/** Uploads medias into the folder of ids with the progress dialog up; callback hears the service. */
fun BaseActivity.startMediaUpload(dialog: UploadDialogHelper, ids: String?, medias: ArrayList<MediaEntity>, callback: UploadResultReceiver.Callback) {
    FileUploadService.cancelled = false
    dialog.show(supportFragmentManager, "")
    val receiver = UploadResultReceiver(Handler())
    receiver.callback = callback
    val service = Intent(this, FileUploadService::class.java)
    service.putExtra("intent_upload_service_ids", ids)
    service.putExtra("intent_upload_service_sub_folder", "")
    service.putExtra("intent_upload_service_receiver", receiver)
    service.putExtra("intent_upload_service_medias", medias as Serializable)
    service.putExtra("intent_upload_service_need_alias", true)
    startService(service)
}

/**
 * The upload's answers for a screen that sends once its media is up: 200 carries progress, 201 the
 * end of the upload (the dialog closes, then send gets the media URL or the failure is shown);
 * other codes are ignored. A success that arrives after the upload was cancelled is dropped.
 */
class UploadThenSend(
    private val activity: BaseActivity,
    private val dialog: UploadDialogHelper,
    private val send: (String) -> Unit
) : UploadResultReceiver.Callback {

    override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            200 -> dialog.updateProgress(resultData?.getInt("intent_upload_service_progress") ?: 0)
            201 -> {
                val success = resultData?.getBoolean("intent_upload_service_success") ?: false
                if (success && FileUploadService.cancelled) return
                try {
                    dialog.dismissDialog(false, false)
                } catch (ignored: Exception) {
                }
                // A dismiss listener may mark the service cancelled here; the next upload clears it.
                if (success) {
                    send(resultData?.getString("intent_upload_service_media_url") ?: "")
                } else {
                    activity.showToastResource(R.string.injury_report_media_fails)
                }
            }
        }
    }
}
