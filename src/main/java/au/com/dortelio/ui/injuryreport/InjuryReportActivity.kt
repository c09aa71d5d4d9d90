/*
 * Runs the screen for filling in a child's injury report, either blank or for an existing report
 * whose id arrives in the "intent_injury_edit" extra. initView picks the path: a new report builds
 * the checklist at once, while an edit starts a fetch and leaves loading shown. showInjury takes a
 * loaded report, fills every field, sets isEditMode and injury, and only then builds the
 * checklist, since populateChecklist reads both. Tagging a child fetches that child's parents,
 * which showParentList turns into a pick list for the parent-notified field. uploadSignatures
 * sends each drawn pad off with its own request code, and onSaveResult closes the upload dialog
 * and then the screen on success.
 */
package au.com.dortelio.ui.injuryreport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.ListPopupWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import adapter.ParentItemClickListener
import api.ApiClient
import app.animation.UploadDialogHelper
import app.ui.menu.MenuListener
import report.CheckedChangeListener
import report.ClickListener
import comment.CommentOffListener
import report.ErrorHandler
import report.IndexClickListener
import report.InjuryReportView
import report.InjuryReportViewModel
import report.ParentSelectListener
import report.ResponseHandler
import report.ResultHandler
import report.SignatureResultListener
import utils.AppPrefs
import utils.ImageLoader as FormDialogType
import utils.SignatureUploader

class InjuryReportActivity : BaseViewModelActivity<InjuryReportView, InjuryReportViewModel>(),
    InjuryReportView {
    /**
     * Assigned in the new-report branch of initView or in showInjury; on the edit path it stays
     * unassigned until showInjury runs.
     */
    lateinit var injury: InjuryEntity
    lateinit var parentPopup: ListPopupWindow
    /**
     * Starts at 2, but uploadSignatures resets it to 1 and adds one for each optional pad that
     * holds a signature: both witness and RP signed gives 3, neither gives 1.
     */
    var signatureMode = 2
    /**
     * Request codes handed to SignatureResultListener so that each upload result can be told
     * apart: 12 for the RP pad, 11 for staff and 10 for witness.
     */
    val rpSignRequestCode = 12
    val staffSignRequestCode = 11
    val witnessSignRequestCode = 10
    /**
     * One entry per string of the injuryChecklist array, in array order, filled by
     * populateChecklist.
     */
    val checkBoxes = ArrayList<CheckBox>()
    /**
     * Tagged children; loadTaggedChildren uses only the first one's id to look up parents.
     */
    var children = ArrayList<UserEntity>()
    var isEditMode = false
    var mediaList = java.util.ArrayList<MediaEntity>()
    /**
     * Shown when uploadSignatures starts and dismissed in onSaveResult.
     */
    val loadingHelper = UploadDialogHelper()
    /**
     * One listener instance shared by all five date fields wired in populateChecklist.
     */
    val dateClickListener = ClickListener(this, 0)
    /**
     * Reset to false before each signature upload in uploadSignatures.
     */
    var signatureUploadPending = false
    var pendingCount = 0
    var staffSignatureUrl: String? = null
    /**
     * Preset by uploadSignatures to the stored signature in edit mode, or to null for a new
     * report.
     */
    var witnessSignatureUrl: String? = null
    var rpSignatureUrl: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        showLoading()
        loadingHelper.listener = MenuListener(this)
        findViewById<CustomCheckbox>(R.id.injury_cb_draft).setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        findViewById<ImageButton>(R.id.toolbar_btn_filter).setOnClickListener(IndexClickListener(this, 0))
        // A missing or empty extra takes the new-report branch.
        val sharedInjury = intent.getStringExtra("intent_injury_edit")
        if (!sharedInjury.isNullOrEmpty()) {
            // Load the injury being edited
            val model = viewModel
            model.view?.showLoading()
            val service = ApiClient().service
            // Each value falls back to an empty string when the preference or the preferences
            // object is absent.
            val centreId = AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
            val userId = AppPrefs.preferences?.getString("pref_user_id", "") ?: ""
            val token = AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
            // The request runs on the io scheduler and its success and error reach the two
            // handlers on the main thread; loading stays shown here, unlike the new-report branch,
            // which hides it.
            service.getInjury(centreId, userId, token, sharedInjury)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseHandler(model, 0), ResultHandler(model, 1))
        } else {
            isEditMode = false
            // A blank entity, so later reads of the lateinit field do not throw; with isEditMode
            // false, populateChecklist reads none of its fields.
            injury = InjuryEntity()
            val child = intent.getSerializableExtra("intent_injury_child") as UserEntity?
            populateChecklist(child)
            hideLoading()
        }
    }

    /**
     * Builds one checkbox row per checklist string and wires the form's listeners. Callers must
     * set isEditMode, and in edit mode injury, first, because the ticks come from injury.affected.
     */
    fun populateChecklist(child: UserEntity?) {
        // A non-null child is added to children, which updates the tag count and starts the parent
        // lookup.
        if (null != child) {
            children.add(child)
            loadTaggedChildren()
        }
        //Find directly from res folder
        val injuryList = resources.getStringArray(R.array.injuryChecklist)

        val inflater = LayoutInflater.from(this)
        // Example: with affected = ["Head", "Other - Ankle"], the Head row is ticked by exact
        // match, and the Other row is ticked while "Other - Ankle" goes, whole, into the now
        // visible other-nature field.
        for (s in injuryList) {
            val view: View = inflater.inflate(R.layout.layout_injury_check_box, null, false)
            view.findViewById<CheckBox>(R.id.injury_check_box).isChecked = false
            val checkbox = view.findViewById<CheckBox>(R.id.injury_check_box)
            checkbox.text = s
            // selectedItems is null for a new report; in edit mode the boxes are pre-ticked from
            // injury.affected before "Other" gets its listener.
            val selectedItems = if (isEditMode) injury.affected else null
            //Tick the selected checkbox
            if (selectedItems != null) {
                for (key in selectedItems) {
                    // Only the Other row accepts a prefixed entry; a key without the prefix falls
                    // through to the exact match, so a plain "Other" also ticks it.
                    if ((s == getString(R.string.injury_other)) && key.startsWith("Other - ")) {
                        view.findViewById<CheckBox>(R.id.injury_check_box).isChecked = true
                        findViewById<CustomEditText>(R.id.injury_report_edt_nature_other).setText(key)
                        findViewById<CustomEditText>(R.id.injury_report_edt_nature_other).visibility = View.VISIBLE
                        // The first matching key ends the search for this row.
                        break
                    } else {
                        if (key == s) {
                            view.findViewById<CheckBox>(R.id.injury_check_box).isChecked = true
                            break
                        }
                    }
                }
                if (s == getString(R.string.injury_other)) {
                    view.findViewById<CheckBox>(R.id.injury_check_box).setOnCheckedChangeListener(CheckedChangeListener(this, 1))
                }
            } else {
                if (s == getString(R.string.injury_other)) {
                    view.findViewById<CheckBox>(R.id.injury_check_box).setOnCheckedChangeListener(CheckedChangeListener(this, 1))
                }
            }
            checkBoxes.add(view.findViewById(R.id.injury_check_box))
            // Rows reach the layout in the same order as checkBoxes.
            findViewById<LinearLayout>(R.id.injury_report_check_list_ll).addView(view)
        }
        findViewById<SignatureView>(R.id.injury_report_staff_sign).setHint(R.string.signature)
        findViewById<SignatureView>(R.id.injury_report_witness_sign).setHint(R.string.signature)

        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).setOnCheckedChangeListener(CommentOffListener(this))
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).setOnCheckedChangeListener(CheckedChangeListener(this, 2))

        findViewById<CustomEditText>(R.id.injury_report_edt_incident_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_director_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_other_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_regulatory_date).setOnClickListener(dateClickListener)

        findViewById<RelativeLayout>(R.id.injury_report_rl_tag).setOnClickListener(IndexClickListener(this, 1))
        findViewById<RelativeLayout>(R.id.injury_report_rl_media).setOnClickListener(ClickListener(this, 1))
    }

    /**
     * Shows the upload dialog and starts one upload per signature: the staff pad every time, the
     * witness and RP pads only when they are not empty.
     */
    fun uploadSignatures() {
        loadingHelper.show(supportFragmentManager, "")
        // Upload Staff Sign
        val staffSignBm = (findViewById<SignatureView>(R.id.injury_report_staff_sign)).signaturePad.signatureBitmap

        signatureUploadPending = false
        SignatureUploader.uploadBitmap(this, staffSignBm, SignatureResultListener(this, staffSignRequestCode))
        // recycle() frees the pixels as soon as uploadBitmap returns, so whatever the upload needs
        // from the bitmap must be taken before then.
        staffSignBm.recycle()

        // Upload Witness Sign
        // Only a pad someone signed is uploaded; an edit keeps the stored witness signature otherwise.
        signatureMode = 1
        witnessSignatureUrl = if (isEditMode) injury.witnessSignature else null
        // The RP URL follows the same rule as the witness one.
        rpSignatureUrl = if (isEditMode) injury.rpSignature else null
        if (!(findViewById<SignatureView>(R.id.injury_report_witness_sign)).signaturePad.isEmpty) {
            signatureMode++
            val witnessSignBm = (findViewById<SignatureView>(R.id.injury_report_witness_sign)).signaturePad.signatureBitmap
            signatureUploadPending = false
            SignatureUploader.uploadBitmap(this, witnessSignBm, SignatureResultListener(this, witnessSignRequestCode))
            witnessSignBm.recycle()
        }

        // Upload RP Sign
        if (!(findViewById<SignatureView>(R.id.injury_report_rp_sign)).signaturePad.isEmpty) {
            signatureMode++
            val rpSignBm = (findViewById<SignatureView>(R.id.injury_report_rp_sign)).signaturePad.signatureBitmap

            signatureUploadPending = false
            SignatureUploader.uploadBitmap(this, rpSignBm, SignatureResultListener(this, rpSignRequestCode))
            rpSignBm.recycle()
        }
    }

    /**
     * An empty list changes nothing: the drop-down stays hidden and parentPopup stays unassigned,
     * so reading parentPopup before a non-empty list arrives throws.
     */
    override fun showParentList(parents: List<UserEntity>) {
        if (parents.isNotEmpty()) {
            findViewById<ImageView>(R.id.injury_report_imv_parent_drop_down).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.injury_report_imv_parent_drop_down).setOnClickListener(IndexClickListener(this, 2))
            //Select what to displays
            val settings = ArrayList<SettingEntity>()
            // One SettingEntity per parent, in list order, so a popup position maps back to the
            // same parent.
            for (userEntity in parents) {
                val setting = SettingEntity(0, userEntity.name)
                settings.add(setting)
            }
            parentPopup = ListPopupWindow(this, null, R.attr.listPopupWindowStyle)
            parentPopup.isModal = true
            parentPopup.anchorView = (findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent))
            // The adapter and the item listener share one settings list, which keeps their
            // positions aligned.
            parentPopup.setAdapter(ParentItemClickListener(this, settings))
            parentPopup.setOnItemClickListener(ParentSelectListener(settings, this))
        }
    }

    /**
     * The filter button becomes the send action; its click listener is the
     * IndexClickListener(this, 0) set in initView.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_right).visibility = View.GONE
        findViewById<ImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.injury_report)
    }

    override fun getLayoutId(): Int {
        // A side effect inside the layout getter: the window resizes when the keyboard opens, so
        // lower fields can scroll into view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_injury_report
    }

    override fun getViewModelClass(): Class<InjuryReportViewModel> {
        return InjuryReportViewModel::class.java
    }

    /**
     * A null entity closes the screen. Otherwise the screen switches to edit mode, fills every
     * field, and builds the checklist last, because populateChecklist reads isEditMode and injury.
     */
    override fun showInjury(entity: InjuryEntity?) {
        if (entity == null) {
            finish()
            return
        }
        isEditMode = true
        injury = entity
        // A minimal child built from the report's name and id, enough for the tag count and the
        // parent lookup.
        val child = UserEntity()
        child.name = entity.child
        child.id = entity.childId
        child.childId = entity.childId
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_date).setText(entity.incidentDate)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_loc).setText(entity.location)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_activity).setText(entity.generalActivity)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_cause).setText(entity.injuryTrauma)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_surrounding).setText(entity.illness)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_missing).setText(entity.missing)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_removed).setText(entity.takenOrRemoved)

        findViewById<CustomEditText>(R.id.injury_report_edt_action_detail).setText(entity.actionTaken)
        findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_step).setText(entity.stepsTaken)
        // Both states are set before populateChecklist attaches these checkboxes' listeners, so on
        // the first call they fire no listener.
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).setChecked(entity.isEmergencyServicesAttend)
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).setChecked(entity.isMedicalAttention)
        // If neither flag is set, the details field keeps the visibility the layout gives it.
        if (entity.isEmergencyServicesAttend || entity.isMedicalAttention) {
            findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).visibility = View.VISIBLE
            findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).setText(entity.actionTakenDetails)
        }
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent).setText(entity.parentNotified)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent_date).setText(entity.parentNotifiedDateTime)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_director).setText(entity.directorNotified)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_director_date).setText(entity.directorNotifiedDateTime)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_other).setText(entity.otherAgency)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_other_date).setText(entity.otherAgencyDateTime)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_regulatory).setText(entity.regulatoryAuthority)
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_regulatory_date).setText(entity.regulatoryAuthorityDateTime)
        findViewById<CustomEditText>(R.id.injury_report_edt_additional_note).setText(entity.additionalNotes)

        findViewById<CustomEditText>(R.id.injury_report_edt_witness_name).setText(entity.witnessName)
        findViewById<CustomEditText>(R.id.injury_report_edt_rp).setText(entity.rpName)
        findViewById<SignatureView>(R.id.injury_report_witness_sign).setSignature(entity.witnessSignature)
        findViewById<SignatureView>(R.id.injury_report_staff_sign).setSignature(entity.personCompletingSignature)
        findViewById<SignatureView>(R.id.injury_report_rp_sign).setSignature(entity.rpSignature)
        // Only the exact string "true" ticks the draft box; any other value, null included, leaves
        // it unticked.
        findViewById<CustomCheckbox>(R.id.injury_cb_draft).setChecked(entity.draft == "true")

        val mediaStr: String? = entity.mediaUrl
        if (!mediaStr.isNullOrEmpty()) {
            // Example: "a.jpg,b.mp4" gives two entries and a count of 2; Kotlin's split keeps
            // empty pieces, so "a.jpg," gives an empty second entry.
            val mediaUrls = mediaStr.split(",".toRegex()).toTypedArray()
            for (mediaUrl in mediaUrls) {
                val mediaEntity = MediaEntity()
                // The loaded URL serves as both the thumbnail and the uploaded URL.
                mediaEntity.thumbnail = mediaUrl
                mediaEntity.uploadedUrl = mediaUrl
                mediaEntity.mediaType = FormDialogType.getMediaType(mediaUrl)
                // Appended, not replaced, so items already in mediaList stay.
                mediaList.add(mediaEntity)
            }
            updateMediaCount()
        }
        populateChecklist(child)
    }

    override fun onSaveResult(b: Boolean, isEdit: Boolean, msgId: String) {
        // Any exception from dismissing is swallowed, so the message and finish below still run.
        try {
            loadingHelper.dismiss()
        } catch (e: Exception) {
        }
        // On failure the screen stays open with the entered data.
        if (b) {
            showMessageRes(if (isEdit) R.string.incident_report_updated else R.string.injury_report_success)
            // Only an edited report is handed back to the caller with RESULT_OK; a new report
            // finishes with no result set.
            if (isEditMode) {
                val data = Intent()
                data.putExtra("intent_injury_edit", injury)
                setResult(RESULT_OK, data)
            }
            finish()
        } else
            showMessageRes(R.string.injury_report_fails)
    }

    /**
     * Shows the details field when either the medical box or the emergency-services box is ticked,
     * and hides it when neither is.
     */
    fun updateMedicalDetailsVisibility() {
        findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).visibility =
                if (findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).isChecked || findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).isChecked) View.VISIBLE else View.GONE
    }

    fun updateMediaCount() {
        // An empty list shows "0".
        findViewById<CustomClickTextView>(R.id.injury_report_tv_media).text = Integer.toString(mediaList.size)
    }

    /**
     * Updates the tag count and then, if any child is tagged, fetches the parents of children[0]
     * only.
     */
    fun loadTaggedChildren() {
        findViewById<CustomClickTextView>(R.id.injury_report_tv_tag).text = Integer.toString(children.size)
        if (children.isNotEmpty()) {
            val model = viewModel
            val childId = children[0].id
            val service = ApiClient().service
            val centreId = AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
            val userId = AppPrefs.preferences?.getString("pref_user_id", "") ?: ""
            val token = AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
            // subscribeOn takes effect wherever it sits in the chain, so the request still runs on
            // io and results reach ResultHandler on the main thread.
            service.getParentsByChild(childId, centreId, userId, token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(ResultHandler(model, 0), ErrorHandler.INSTANCE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled results and unknown request codes are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                107 -> {
                    // The tag list replaces children rather than merging with it, and then the
                    // count and parent lookup are redone.
                    children = data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    loadTaggedChildren()
                }
                108 -> {
                    @Suppress("UNCHECKED_CAST")
                    val listTemp = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?
                    if (listTemp != null) {
                        // A missing media extra keeps the current list, but the count is refreshed
                        // either way.
                        mediaList = listTemp
                    }
                    updateMediaCount() }
            }
        }
    }

    companion object {
        private const val DEFAULT_INT_CONST = 0
    }
}
