/*
 * Sends the injury report form to the server once the signatures are uploaded, uploading picked
 * media first if needed. saveInjury may run twice: when any media item lacks a server URL it hands
 * the list to MediaValidator and returns, and MediaUploadCallback swaps in the uploaded URLs and
 * calls it again. Once no media is pending, buildBody turns the activity's fields and signature
 * and media URLs into one body per report. All of those calls share one SaveCallback, which counts
 * the replies and tells the view the combined outcome once.
 */
package report

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import api.ApiClient
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import upload.UploadResultReceiver
import utils.ImageLoader
import utils.MediaValidator
import utils.SessionStore

/**
 * Presenter of the injury report form. saveInjury sends the form once the signatures are
 * uploaded (and the picked media after them): one report a tagged child (tasks/injuryreport/add), or the edited report
 * (tasks/injuryreport/update), each under the "injury" key.
 */
class InjuryReportViewModel : BasePresenter<InjuryReportView>() {

    fun saveInjury(activity: InjuryReportActivity) {
        val isEdit = activity.isEditMode
        // Picked media not on the server yet go up first; the report is sent with their URLs.
        if (activity.mediaList.any { it.uploadedUrl.isNullOrEmpty() }) {
            // MediaUploadCallback calls saveInjury again after the upload, so this return ends
            // only the first pass.
            MediaValidator().upload(activity, activity.mediaList, MediaUploadCallback(this, activity))
            return
        }
        val service = ApiClient().service
        val bodies = ArrayList<JsonObject>()
        // In edit mode the existing report's id and child give exactly one body. A new report
        // gives one body per tagged child, so three tagged children make three add calls.
        if (isEdit) {
            val injury = activity.injury
            val body = buildBody(activity, injury.id, injury.childId, injury.child)
            // The edited report, as onSaveResult hands it back to the report view: its fields with the form's over them.
            val edited = Gson().toJsonTree(injury).asJsonObject
            // Form keys overwrite same-named keys of the serialized report, and keys it lacks are
            // added. Gson reads the merged object back, so activity.injury is replaced before the
            // server answers.
            body.getAsJsonObject("injury").entrySet().forEach { edited.add(it.key, it.value) }
            activity.injury = Gson().fromJson(edited, InjuryEntity::class.java)
            bodies.add(body)
        } else {
            for (child in activity.children) {
                bodies.add(buildBody(activity, null, child.id, child.name))
            }
        }
        // Only a new report with no tagged child gets here. With no calls, SaveCallback would
        // never count down and the form would never hear back.
        if (bodies.isEmpty()) {
            view?.onSaveResult(false, isEdit, "")
            return
        }
        // remaining starts at the number of calls, so the view is told only after the last reply,
        // in whatever order they arrive.
        val callback = SaveCallback(this, bodies.size, isEdit)
        for (body in bodies) {
            val call = if (isEdit) service.updateInjuryReport(body) else service.addInjuryReport(body)
            call.enqueue(callback)
        }
    }

    /**
     * Strips characters up to and including space from both ends, so a field of only blanks sends
     * an empty string.
     */
    private fun text(activity: InjuryReportActivity, id: Int): String =
        activity.findViewById<EditText>(id).text.toString().trim { it <= ' ' }

    /**
     * id is null for a new report, which leaves out the Id key. A signature that was not uploaded
     * is sent as an empty string.
     */
    private fun buildBody(activity: InjuryReportActivity, id: String?, childId: String?, child: String?): JsonObject {
        val json = JsonObject()
        if (id != null) json.addProperty("Id", id)
        json.addProperty("Token", SessionStore.getToken())
        json.addProperty("CentreId", SessionStore.getCentreId())
        json.addProperty("Centre", SessionStore.getCentreName())
        json.addProperty("StaffId", SessionStore.getStaffId())
        json.addProperty("StaffName", SessionStore.getStaffName())
        json.addProperty("ChildId", childId)
        json.addProperty("Child", child)
        // The nature checklist: the ticked rows; "Other" is sent as "Other - <details>".
        val affected = JsonArray()
        val other = activity.getString(R.string.injury_other)
        for (checkBox: CheckBox in activity.checkBoxes) {
            if (!checkBox.isChecked) continue
            val label = checkBox.text.toString()
            if (label == other) {
                val details = text(activity, R.id.injury_report_edt_nature_other)
                // The prefix check stops the prefix from doubling: "fall" becomes "Other - fall",
                // "Other - fall" stays as it is, and empty details send "Other - ".
                affected.add(if (details.startsWith("Other - ")) details else "Other - $details")
            } else {
                affected.add(label)
            }
        }
        json.add("Affected", affected)
        json.addProperty("IncidentDate", text(activity, R.id.injury_report_edt_incident_date))
        json.addProperty("Location", text(activity, R.id.injury_report_edt_incident_loc))
        json.addProperty("GeneralActivity", text(activity, R.id.injury_report_edt_incident_activity))
        json.addProperty("InjuryTrauma", text(activity, R.id.injury_report_edt_incident_cause))
        json.addProperty("Illness", text(activity, R.id.injury_report_edt_incident_surrounding))
        json.addProperty("Missing", text(activity, R.id.injury_report_edt_incident_missing))
        json.addProperty("TakenOrRemoved", text(activity, R.id.injury_report_edt_incident_removed))
        json.addProperty("ActionTaken", text(activity, R.id.injury_report_edt_action_detail))
        json.addProperty("StepsTaken", text(activity, R.id.injury_report_edt_action_medical_step))
        json.addProperty("EmergencyServicesAttend", activity.findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).isChecked)
        json.addProperty("MedicalAttention", activity.findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).isChecked)
        val details = activity.findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details)
        // Sent only while the field is shown, and untrimmed. A hidden field sends an empty string
        // even if text is left in it.
        json.addProperty("ActionTakenDetails", if (details.visibility == View.VISIBLE) details.text.toString() else "")
        json.addProperty("ParentNotified", text(activity, R.id.injury_report_edt_noti_parent))
        json.addProperty("ParentNotifiedDateTime", text(activity, R.id.injury_report_edt_noti_parent_date))
        json.addProperty("DirectorNotified", text(activity, R.id.injury_report_edt_noti_director))
        json.addProperty("DirectorNotifiedDateTime", text(activity, R.id.injury_report_edt_noti_director_date))
        json.addProperty("OtherAgency", text(activity, R.id.injury_report_edt_noti_other))
        json.addProperty("OtherAgencyDateTime", text(activity, R.id.injury_report_edt_noti_other_date))
        json.addProperty("RegulatoryAuthority", text(activity, R.id.injury_report_edt_noti_regulatory))
        json.addProperty("RegulatoryAuthorityDateTime", text(activity, R.id.injury_report_edt_noti_regulatory_date))
        json.addProperty("AdditionalNotes", text(activity, R.id.injury_report_edt_additional_note))
        json.addProperty("WitnessName", text(activity, R.id.injury_report_edt_witness_name))
        json.addProperty("RpName", text(activity, R.id.injury_report_edt_rp))
        json.addProperty("WitnessSignature", activity.witnessSignatureUrl ?: "")
        json.addProperty("PersonCompletingSignature", activity.staffSignatureUrl ?: "")
        json.addProperty("RpSignature", activity.rpSignatureUrl ?: "")
        // Unlike the two checkbox fields above, which are JSON booleans, Draft goes as the string
        // "true" or "false".
        json.addProperty("Draft", activity.findViewById<CustomCheckbox>(R.id.injury_cb_draft).isChecked.toString())
        // The media, all on the server by now, are sent by URL, comma-separated.
        json.addProperty("MediaUrl", activity.mediaList.mapNotNull { it.uploadedUrl }.filter { it.isNotEmpty() }.joinToString(","))
        val body = JsonObject()
        body.add("injury", json)
        return body
    }

    /** The media upload's end (201): the uploaded URLs replace the picked media, then the report is sent. */
    class MediaUploadCallback(val presenter: InjuryReportViewModel, val activity: InjuryReportActivity) : UploadResultReceiver.Callback {
        /**
         * Any result code other than 201 is ignored, and the save keeps waiting.
         */
        override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode != 201) return
            val urls = resultData?.getString("intent_upload_service_media_url") ?: ""
            // A missing bundle, a success flag that is not true, or no URLs each count as failure,
            // and the form is told the save did not go through.
            if (resultData?.getBoolean("intent_upload_service_success") != true || urls.isEmpty()) {
                presenter.view?.onSaveResult(false, activity.isEditMode, "")
                return
            }
            val uploaded = ArrayList<MediaEntity>()
            // Each comma-separated URL becomes an item whose thumbnail and uploaded URL are the
            // same string. Every new item then has a URL, so the saveInjury call below passes its
            // media check and sends.
            for (url in urls.split(",")) {
                val media = MediaEntity()
                media.thumbnail = url
                media.uploadedUrl = url
                media.mediaType = ImageLoader.getMediaType(url)
                uploaded.add(media)
            }
            activity.mediaList = uploaded
            presenter.saveInjury(activity)
        }
    }

    /** Counts the replies; the form is told once, after the last one. */
    class SaveCallback(val presenter: InjuryReportViewModel, var remaining: Int, val isEdit: Boolean) : Callback<BaseEntity> {
        var allSaved = true

        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
            // Success needs a 2xx status and a parsed body; what the body holds is not checked.
            done(response.isSuccessful && response.body() != null)
        }

        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
            done(false)
        }

        /**
         * With three calls where the second fails, remaining goes 3, 2, 1, 0 and allSaved turns
         * false at the second reply. onSaveResult(false, ...) is then sent once, at the third.
         * With no view attached the result is dropped.
         */
        private fun done(saved: Boolean) {
            allSaved = allSaved && saved
            remaining--
            if (remaining == 0) {
                presenter.view?.onSaveResult(allSaved, isEdit, "")
            }
        }
    }
}
