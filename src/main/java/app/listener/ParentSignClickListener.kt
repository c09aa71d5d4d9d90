/*
 * Handles clicks on the parent sign-in screen, where the action given at construction picks the
 * behaviour: 0 clears the estimated pickup field, and any other value submits the form. On submit
 * it checks the attendance list, the medication name, the selected medication children and the
 * signature, stopping at the first failure. It then shows a progress dialog, shrinks the signature
 * and compresses it to JPEG bytes, and starts SignatureUploadService with those bytes and a result
 * receiver. The upload result goes to a SignInUploadCallback, which holds the full-size bitmap and
 * the activity and sends the attendance request.
 */
package app.listener

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import app.clicks.AttendanceModeAdapter
import upload.UploadResultReceiver
import utils.ImageLoader
import java.io.ByteArrayOutputStream
import java.text.DecimalFormat

class ParentSignClickListener(val activity: ParentSignChildrenInActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {

            0 -> {
                // Action 0 only empties the estimated pickup text and touches nothing else.
                activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_estimate_pickup).setText("")
            }

            else -> {
                // With no adapter or no reports there is nothing to submit, so it returns
                // silently: no toast and no progress dialog.
                if (activity.attendanceAdapter == null || activity.attendanceAdapter!!.reports.isEmpty()) {
                    return
                }
                // When medication is ticked, the medication name field must pass
                // ImageLoader.validateField, or submission stops here.
                if (activity.findCachedViewById<CustomCheckbox>(R.id.parent_attendance_cb_medication).isChecked && !ImageLoader.validateField(activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_medication_name))) {
                    return
                }

                // 0 means every check passed and the signature can be uploaded
                @StringRes val errorStringId = if (activity.findCachedViewById<RecyclerView>(R.id.parent_attendance_rv_medication_applied).visibility == View.VISIBLE && (activity.findCachedViewById<RecyclerView>(R.id.parent_attendance_rv_medication_applied).adapter as AttendanceModeAdapter).reports.isNullOrEmpty()) {
                    // This is checked before the signature, so when both are missing only this
                    // message is shown.
                    R.string.please_select_a_child
                } else if (activity.findCachedViewById<SignatureView>(R.id.parent_attendance_signature_view).isEmpty) {
                    R.string.must_sign_signature
                } else {
                    0
                }
                if (errorStringId != 0) {
                    activity.showToastResource(errorStringId)
                    return
                }
                // The callback hides this dialog if the upload returns no URL.
                activity.showProgressDialog()
                val signatureBitmap = activity.findCachedViewById<SignatureView>(R.id.parent_attendance_signature_view).signaturePad.signatureBitmap
                // Handler() binds to the looper of the thread handling the click, so upload
                // results come back on that thread.
                val uploadResultReceiver = UploadResultReceiver(Handler())
                // The callback gets the full-size bitmap, not the resized one, and recycles it
                // when the result arrives.
                val uploadCallback = SignInUploadCallback(signatureBitmap, activity)
                uploadResultReceiver.callback = uploadCallback

                // Scale the signature down to 40% of its height, keeping the aspect ratio
                val scaledHeight = signatureBitmap.height * 40 / 100
                // Both sides scale by the same factor, so a 1000x400 signature gives height 160
                // and width 1000*160/400 = 400. Integer division truncates, and filtering is off.
                val resizedSignatureBitmap = Bitmap.createScaledBitmap(
                    signatureBitmap,
                    signatureBitmap.width * scaledHeight / signatureBitmap.height,
                    scaledHeight,
                    false
                )

                val stream = ByteArrayOutputStream()
                // JPEG at quality 50 drops any alpha channel, and the bytes stay in memory with no
                // file written.
                resizedSignatureBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                DecimalFormat("#.##")
                val data = stream.toByteArray()
                // Resets the shared cancelled flag on FileUploadService before a new upload
                // starts.
                FileUploadService.cancelled = false
                val intent = Intent(activity, SignatureUploadService::class.java)
                intent.putExtra(
                    "intent_upload_service_sign",
                    data
                )
                // The URL extra is sent as null, and the callback later reads the uploaded URL
                // from the result bundle under this same key.
                intent.putExtra("intent_upload_service_media_url", null as String?)
                intent.putExtra(
                    "intent_upload_service_receiver",
                    uploadResultReceiver
                )
                // Returns at once, and the rest of the submit flow continues in
                // SignInUploadCallback.onUploadResult.
                activity.startService(intent)
            }
        }
    }

}
