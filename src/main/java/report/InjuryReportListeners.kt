package report

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import app.calendar.DialogClickHandler
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.tagpeople.TagPeopleActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import io.reactivex.functions.Consumer
import upload.UploadResultReceiver
import utils.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Kind 0: a date field, picks a date and time into it. Kind 1: the media row, opens the camera. */
class ClickListener(val activity: InjuryReportActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val field = v as EditText
            val calendar = Calendar.getInstance()
            DatePickerDialog(activity, { _, year, month, day ->
                calendar.set(year, month, day)
                TimePickerDialog(activity, { _, hour, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    field.setText(SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(calendar.time))
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        } else {
            val intent = Intent(activity, CameraActivity::class.java)
                .putExtra("intent_camera_show_video", true)
                .putExtra("intent_camera_show_pdf", false)
                .putExtra("intent_camera_show_mp3", false)
                .putExtra("intent_camera_return_result", true)
                .putExtra("intent_is_from_injury", true)
                .putExtra("intent_camera_media_selected", activity.mediaList)
            activity.startActivityForResult(intent, 108)
        }
    }
}

/** Kind 0: send, once confirmed. Kind 1: tag children (result 107). Kind 2: the parent drop-down. */
class IndexClickListener(val activity: InjuryReportActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // A report needs a child and the signature of the staff member completing it.
                if (activity.children.isEmpty()) {
                    activity.showMessageRes(R.string.injury_report_tag_child)
                    return
                }
                if (activity.findViewById<SignatureView>(R.id.injury_report_staff_sign).isEmpty) {
                    activity.showMessageRes(R.string.must_sign_signature)
                    return
                }
                activity.pendingCount = 0
                // OK uploads the signatures (DialogClickHandler type 1), then the report is saved.
                ImageLoader.showConfirmDialog(activity, activity.getString(R.string.injury_report), activity.getString(R.string.are_you_sure),
                    activity.getString(R.string.ok), activity.getString(R.string.cancel), DialogClickHandler(activity), null, true)
            }
            1 -> {
                val intent = Intent(activity, TagPeopleActivity::class.java)
                    .putExtra("intent_tag_people", activity.children)
                    .putExtra("intent_is_from_injury", true)
                activity.startActivityForResult(intent, 107)
            }
            else -> activity.parentPopup.show()
        }
    }
}

/** Kind 0: the draft box (read on send). Kind 1: "Other" shows its text field. Kind 2: emergency services. */
class CheckedChangeListener(val activity: InjuryReportActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> Unit
            1 -> activity.findViewById<CustomEditText>(R.id.injury_report_edt_nature_other).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            else -> activity.updateMedicalDetailsVisibility()
        }
    }
}

/** A parent picked in the drop-down goes into the "parent notified" field. */
class ParentSelectListener(val settings: List<SettingEntity>, val activity: InjuryReportActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent).setText(settings[position].name)
        activity.parentPopup.dismiss()
    }
}

/**
 * One signature upload finished. The URL is kept under its request code; once every signature
 * of this send is in (two, or three with the RP's), the report is saved.
 */
class SignatureResultListener(val activity: InjuryReportActivity, val requestCode: Int) : UploadResultReceiver.Callback {
    override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
        // The loading dialog was closed: this send was cancelled.
        if (activity.signatureUploadPending) return
        val url = resultData?.getString("intent_upload_service_media_url")
        if (url.isNullOrEmpty()) {
            activity.signatureUploadPending = true
            activity.onSaveResult(false, activity.isEditMode, "")
            return
        }
        when (requestCode) {
            activity.staffSignRequestCode -> activity.staffSignatureUrl = url
            activity.witnessSignRequestCode -> activity.witnessSignatureUrl = url
            else -> activity.rpSignatureUrl = url
        }
        activity.pendingCount++
        if (activity.pendingCount == activity.signatureMode) {
            activity.viewModel.saveInjury(activity)
        }
    }
}

/** Kind 0: the loaded report (the first of the list) goes to the form. */
class ResponseHandler(val presenter: InjuryReportViewModel, val kind: Int) : Consumer<List<InjuryEntity>> {
    override fun accept(list: List<InjuryEntity>) {
        val view = presenter.view ?: return
        view.hideLoading()
        view.showInjury(list.firstOrNull())
    }
}

/** Kind 0: the tagged child's parents reached the form. Kind 1: loading the report failed. */
class ResultHandler(val presenter: InjuryReportViewModel, val kind: Int) : Consumer<Any> {
    override fun accept(result: Any) {
        val view = presenter.view ?: return
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            view.showParentList(result as List<UserEntity>)
        } else {
            view.hideLoading()
            view.showError((result as Throwable).message)
            view.showInjury(null)
        }
    }
}

/** A failed parent lookup only leaves the drop-down hidden. */
class ErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorHandler()
    }
}
