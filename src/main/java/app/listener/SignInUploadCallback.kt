/*
 * Runs when the signature upload reports back, and turns the activity's form into an attendance
 * check-in or check-out request. It frees the signature bitmap and takes the uploaded image URL
 * from the result bundle. It then reads the comment, estimated pickup, person name, medication and
 * sunscreen state from the activity's views at that moment, not when the button was clicked. Child
 * ids are joined into comma-separated strings and wrapped in a JSON object under "checkin" or
 * "checkout". The matching ApiClient call is enqueued, and the presenter's SignInRequestCallback
 * handles the response.
 */
package app.listener

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import app.clicks.AttendanceModeAdapter
import api.ApiClient
import com.google.gson.JsonObject
import upload.UploadResultReceiver
import utils.SessionStore

class SignInUploadCallback(
    val bitmap: Bitmap,
    val activity: ParentSignChildrenInActivity
) : UploadResultReceiver.Callback {


    override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
        // The bitmap is recycled first, on every result including failures, so it must not be
        // drawn anywhere after this.
        bitmap.recycle()
        // Stops and shows an error if resultData is null or holds no URL. resultCode is not checked.
        val imageUrl = resultData?.getString("intent_upload_service_media_url") ?: run {
            activity.hideProgressDialog()
            activity.showToastResource(R.string.something_went_wrong)
            return
        }
        val comment = if (activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_comment).text.toString().isNotEmpty()) {
            // Trimming with `it <= ' '` strips leading and trailing spaces and control characters,
            // so a comment of only spaces still counts as a comment here but adds nothing.
            activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_comment).text.toString().trim { it <= ' ' }
        } else {
            ""
        }
        // Parts are joined in the order comment, ". ", "Estimated Pickup: <text>", then the person
        // name in parentheses. Comment "Sleepy", pickup "3pm" and name "Nan" give "Sleepy.
        // Estimated Pickup: 3pm (Nan)", and a name alone gives "(Nan)".
        val commentList = StringBuilder(comment)
        if (commentList.isNotEmpty() && activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_estimate_pickup).text.toString().isNotEmpty()) {
            commentList.append(". ")
        }
        if (activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_estimate_pickup).text.toString().isNotEmpty()) {
            commentList.append(
                "Estimated Pickup: " + activity.findCachedViewById<CustomEditText>(
                    R.id.parent_signature_edt_estimate_pickup
                ).text
            )
        }
        // The leading space is added only when some text already comes before the name.
        if (commentList.isNotEmpty() && activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_person_name).text.toString().isNotEmpty()) {
            commentList.append(
                " (%s)".format(
                    activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_person_name).text.toString()
                )
            )
        } else if (activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_person_name).text.toString().isNotEmpty()) {
            commentList.append(
                "(%s)".format(
                    activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_person_name).text.toString()
                )
            )
        }
        // The Medication field carries the typed medication name when the box is ticked, otherwise
        // the literal "no".
        val medicationAdmitEntity = if (activity.findCachedViewById<CustomCheckbox>(R.id.parent_attendance_cb_medication).isChecked) {
            activity.findCachedViewById<CustomEditText>(R.id.parent_signature_edt_medication_name).text.toString()
        } else {
            "no"
        }
        val medicationAdmitChildren = ArrayList<ReportEntity>()
        if (activity.findCachedViewById<CustomCheckbox>(R.id.parent_attendance_cb_medication).isChecked) {
            // Medicated children come from the medication-applied list when it is visible,
            // otherwise from every attendance report. When medication is unticked the list stays
            // empty, and MedicationChildren is sent as "".
            val rv = (if (activity.findCachedViewById<RecyclerView>(R.id.parent_attendance_rv_medication_applied).visibility == View.VISIBLE)
                activity.findCachedViewById<RecyclerView>(R.id.parent_attendance_rv_medication_applied).adapter
            else
                activity.attendanceAdapter) as AttendanceModeAdapter
            rv.reports.forEach { reportEntity ->

                medicationAdmitChildren.add(reportEntity)

            }
        }
        // Positions used below: 0 parent id, 1 parent name, 2 built comment, 3 uploaded image URL,
        // 4 medication value.
        val args = arrayOf(
            SessionStore.parentId(),
            SessionStore.parentName(),
            commentList.toString(),
            imageUrl,
            medicationAdmitEntity
        )
        val presenter = activity.presenter()
        // ParentSignClickListener checked that this adapter was non-null before starting the
        // upload, and the reports are read again now.
        val reports = activity.attendanceAdapter!!.reports
        // The selected state of the sign-in button decides check-out versus check-in. That choice
        // sets three key names, the wrapper key and the endpoint.
        val isCheckOut = activity.findCachedViewById<CustomClickTextView>(R.id.parent_signature_btn_sign_in).isSelected
        val isSunscreen = activity.findCachedViewById<CustomCheckbox>(R.id.parent_attendance_cb_sunscreen).isChecked

        // Comma separated child ids of all children and of those given medication
        val reportIds = StringBuilder()
        var separator = ""
        // Child ids 5, 9 and 12 give "5,9,12", and an empty list gives "".
        for (entity in reports) {
            reportIds.append(separator)
            reportIds.append(entity.childId)
            separator = ","
        }
        val medicationIds = StringBuilder()
        var medicationSeparator = ""
        for (entity in medicationAdmitChildren) {
            medicationIds.append(medicationSeparator)
            medicationIds.append(entity.childId)
            medicationSeparator = ","
        }

        val json = JsonObject()
        json.addProperty("Comments", args[2])
        json.addProperty("ChildId", reportIds.toString())
        // Only the signature, parent id and parent name keys change between their In and Out
        // names, and the remaining keys are shared.
        json.addProperty(if (isCheckOut) "SignatureOut" else "SignatureIn", args[3])
        json.addProperty(if (isCheckOut) "SignOutParentId" else "SignInParentId", args[0])
        json.addProperty(if (isCheckOut) "SignOutParent" else "SignInParent", args[1])
        json.addProperty("Sunscreen", if (isSunscreen) "yes" else "no")
        json.addProperty("Medication", args[4])
        json.addProperty("MedicationChildren", medicationIds.toString())
        val args1 = JsonObject()
        // The request body is one object whose single key, "checkout" or "checkin", holds all the
        // fields above.
        args1.add(if (isCheckOut) "checkout" else "checkin", json)

        presenter.view?.hideLoading()
        // The response goes to the presenter's callback, and this method does nothing after
        // enqueuing.
        val requestCallback = presenter.SignInRequestCallback()
        val apiClient = ApiClient()
        (if (isCheckOut) apiClient.apiService.checkOut(args1) else apiClient.apiService.checkIn(args1)).enqueue(requestCallback)
    }
}
