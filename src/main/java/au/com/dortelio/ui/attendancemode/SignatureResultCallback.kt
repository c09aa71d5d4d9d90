/*
 * Turns a finished signature upload into a submission chosen by the activity's signatureMode. Mode
 * 1 builds a check-in or check-out JSON body from the form fields, the selected parent and the
 * child lists, then enqueues it with the presenter's VisitorCallback. Mode 2 submits a new visitor
 * sign with the form fields and centre preferences. Mode 3 submits a sign for the first listed
 * visitor. Any other mode does nothing after the bitmap is recycled.
 */
package au.com.dortelio.ui.attendancemode

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient as ResetApiProvider
import app.clicks.AttendanceModeAdapter
import attendance.AttendanceModeDataView
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import utils.AppPrefs
import upload.UploadResultReceiver

class SignatureResultCallback(
    private val bitmap: Bitmap?,
    private val activity: AttendanceModeActivity,
    private val fileName: String
) : UploadResultReceiver.ResultCallback {

    @Suppress("DEPRECATION")
    override fun onResult(resultCode: Int, resultData: Bundle?) {
        // The bitmap is recycled before any branch runs. Without a URL in the bundle the loading
        // state is cleared and nothing is submitted.
        bitmap?.recycle()
        val fileUrl = resultData?.getString("intent_upload_service_media_url")
        if (fileUrl == null) {
            (activity.presenter().view as AttendanceModeDataView?)?.hideLoading()
            return
        }
        when (activity.signatureMode) {
            1 -> {
                // A selected sign-in button means sign out. This picks checkOut, the "checkout"
                // wrapper key and the SignOut-prefixed property names; otherwise the check-in
                // variants are used.
                val signatureOfOut =
                    activity.findViewById<CustomClickTextView>(R.id.signature_btn_sign_in).isSelected
                val comment =
                    activity.findViewById<CustomEditText>(R.id.signature_edt_comment).text.toString().trim { it <= ' ' }
                // The comment is trimmed of characters up to space, and ". " is added only when
                // both it and the pickup field are non-empty. For example, comment "Late", pickup
                // "5pm" and person "guardian" give "Late. Estimated Pickup: 5pm (guardian)". An
                // empty comment and pickup give just "(guardian)".
                val commentPlusPerson =
                    comment + if (comment.isNotEmpty() && activity.findViewById<CustomEditText>(R.id.signature_edt_estimate_pickup).text.toString().isNotEmpty()) ". " else ""
                val commentPlusPickup =
                    commentPlusPerson + if (activity.findViewById<CustomEditText>(R.id.signature_edt_estimate_pickup).text.toString().isNotEmpty()) "Estimated Pickup: " + activity.findViewById<CustomEditText>(
                        R.id.signature_edt_estimate_pickup
                    ).text else ""
                val personName =
                    activity.findViewById<CustomEditText>(R.id.signature_edt_person_name).text.toString()
                val commentResult =
                    commentPlusPickup + if (personName.isNotEmpty()) if (commentPlusPickup.isEmpty()) "($personName)" else " ($personName)" else ""
                val isMedication =
                    activity.findViewById<CustomCheckbox>(R.id.attendance_cb_medication).isChecked
                // When the medication box is unchecked, the literal "no" is sent instead of a
                // name.
                val medicationName =
                    if (isMedication) activity.findViewById<CustomEditText>(R.id.signature_edt_medication_name).text.toString() else "no"
                // Medication children come from the applied-medication list when it is visible,
                // otherwise from the main attendance adapter. An unchecked box leaves an empty
                // list, so MedicationChildren becomes an empty string.
                var medicationChildren: List<ReportEntity>? = ArrayList()
                if (activity.findViewById<CustomCheckbox>(R.id.attendance_cb_medication).isChecked) {
                    val adapter: AttendanceModeAdapter =
                        if (activity.findViewById<RecyclerView>(R.id.attendance_rv_medication_applied).visibility == View.VISIBLE) {
                            activity.findViewById<RecyclerView>(R.id.attendance_rv_medication_applied).adapter as AttendanceModeAdapter
                        } else activity.attendanceAdapter!!
                    medicationChildren = adapter.reports
                }
                val sunscreenName =
                    if (activity.findViewById<CustomCheckbox>(R.id.attendance_cb_sunscreen).isChecked) "yes" else "no"
                val presenter = activity.presenter()
                // In this mode both attendanceAdapter and selectedParent must be set; a null in
                // either throws.
                val adapter = activity.attendanceAdapter!!
                val childList = adapter.reports
                val item = activity.selectedParent
                // The params are read back by index below: 0 parent id, 1 parent name, 2 composed
                // comment, 3 uploaded file URL, 4 medication.
                val params = arrayOf(
                    item!!.parentId,
                    item.parentName,
                    commentResult,
                    fileUrl,
                    medicationName
                )
                // Child ids are joined by commas with no spaces, so ids 4 and 9 give "4,9". An
                // empty list gives an empty string; the isFirst flag keeps a leading comma out.
                val idsStrBuilder = StringBuilder()
                var isFirst = true
                for (report in childList) {
                    idsStrBuilder
                        .append(if (isFirst) "" else ",")
                        .append(report.childId)
                    isFirst = false
                }
                val idsMedication = StringBuilder()
                isFirst = true
                medicationChildren?.let {
                    for (report in it) {
                        idsMedication
                            .append(if (isFirst) "" else ",")
                            .append(report.childId)
                        isFirst = false
                    }
                }
                val dataObject = JsonObject()
                dataObject.addProperty("Comments", params[2])
                dataObject.addProperty("ChildId", idsStrBuilder.toString())
                dataObject.addProperty(
                    if (signatureOfOut) "SignatureOut" else "SignatureIn",
                    params[3]
                )
                dataObject.addProperty(
                    if (signatureOfOut) "SignOutParentId" else "SignInParentId",
                    params[0]
                )
                dataObject.addProperty(
                    if (signatureOfOut) "SignOutParent" else "SignInParent",
                    params[1]
                )
                dataObject.addProperty(
                    "Sunscreen",
                    sunscreenName
                )
                dataObject.addProperty("Medication", params[4])
                dataObject.addProperty("MedicationChildren", idsMedication.toString())
                // The fields are nested under one key, for example {"checkin": {"Comments": ...,
                // "ChildId": "4,9", ...}}.
                val allDataObject = JsonObject()
                allDataObject.add(if (signatureOfOut) "checkout" else "checkin", dataObject)
                (presenter.view as AttendanceModeDataView?)?.hideLoading()
                // The response reaches the presenter's VisitorCallback asynchronously. The loading
                // state has already been cleared by then.
                val visitorApi =
                    presenter.VisitorCallback()
                val api = ResetApiProvider()
                val callbackQuery = if (signatureOfOut) api.service.checkOut(allDataObject) else api.service.checkIn(allDataObject)
                callbackQuery.enqueue(visitorApi)
            }
            2 -> {
                val presenter = activity.presenter()
                // A new visitor sign passes true, the file name given to this callback, the form
                // fields, the upload URL and the centre name and id from preferences. The centre
                // values fall back to empty strings.
                val signName = activity.findViewById<CustomEditText>(R.id.signature_edt_name).text.toString()
                val signAdd = activity.findViewById<CustomEditText>(R.id.signature_edt_add).text.toString()
                val signCompany = activity.findViewById<CustomEditText>(R.id.signature_edt_company).text.toString()
                // The comment field supplies the code value in this mode.
                val signCode = activity.findViewById<CustomEditText>(R.id.signature_edt_comment).text.toString()
                val signCentre: String =
                    AppPrefs.sharedPreferences?.getString("pref_centre_name", "") ?: ""
                val signCentreId: String =
                    AppPrefs.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                val signWWC =
                    activity.findViewById<CustomEditText>(R.id.signature_edt_wwc_number).text.toString()
                presenter.submitVisitorSign(
                    true, fileName, signName,
                    signAdd,
                    signCompany,
                    signCode,
                    fileUrl,
                    signCentre,
                    signCentreId,
                    signWWC
                )
            }
            3 -> {
                // The first visitor in the adapter is used and must be a UserEntity. A null
                // adapter, an empty list or another type throws. The sign is submitted with false,
                // an empty file name, the visitor id and the URL.
                val item = activity.visitorAdapter!!.visitors[0] as UserEntity
                val visitorId = item.id
                activity.presenter()
                    .submitVisitorSign(
                        false,
                        "",
                        visitorId,
                        fileUrl
                    )
            }
            else -> {
            }
        }
    }
}
