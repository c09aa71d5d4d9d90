/*
 * Runs the attendance kiosk as a small state machine on signatureMode. While the mode is 0 the
 * home panel shows; openForm switches to one form and loads what that form lists through
 * reloadData, and closeForm or a successful submit returns to home. A parent's PIN (onPinEntered)
 * sets selectedParent before the form opens, so the children request can name them. Ticks in
 * either children list are kept in that adapter's reports. onDoneAction checks the form for its
 * mode, shrinks the signature and hands it to SignatureUploadService with a main-thread result
 * receiver; a Timer made in onResume and cancelled in onPause refreshes the clock and info every
 * minute.
 */
package au.com.dortelio.ui.attendancemode

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.clicks.AttendanceCallback
import app.clicks.AttendanceModeAdapter
import app.clicks.AttendancePresenter
import app.clicks.CheckedChangeListener
import app.clicks.DataView
import app.clicks.EditorActionListener
import app.clicks.ReportLoadCallback
import app.clicks.SignatureSubmitListener
import app.clicks.VisitorAdapter
import attendance.AttendanceModeDataView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import ids.ViewIds
import listener.ItemClickListener
import pin.PinDialogHelper
import pin.PinResultListener
import upload.UploadResultReceiver
import utils.AppPrefs
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer

/**
 * The kiosk (attendance mode). A parent identifies with a PIN, ticks children and signs them in or
 * out (signatureMode 1); a visitor signs in with details (mode 2) or picks their name from the list
 * and signs out (mode 3); staff check in/out of the centre by PIN, and staff leave the kiosk with
 * their PIN (AttendanceCallback). The clock and centre info refresh every minute (UpdateTimerTask).
 */
class AttendanceModeActivity : BaseViewModelActivity<DataView, AttendancePresenter>(),
    AttendanceModeDataView, ItemClickListener, PinResultListener {

    /** 1 parent check-in/out, 2 visitor sign-in, 3 visitor sign-out; 0 nothing in progress. */
    var signatureMode = 0
    /**
     * The selected parent's children; its reports hold the ticked ones. It is null until
     * loadChildren gets an answer and again after closeForm, so updateMedicationMode must only run
     * once the list has loaded.
     */
    var attendanceAdapter: AttendanceModeAdapter? = null
    /**
     * Set by showVisitors; mode 3's submit check reads its visitors.
     */
    var visitorAdapter: VisitorAdapter? = null
    /**
     * Set by onPinEntered and cleared by closeForm; reloadData loads children only while it is
     * set.
     */
    var selectedParent: UserEntity? = null
    /**
     * JvmField exposes it to Java as a plain field; the parent, staff and leave prompts all use
     * this one helper.
     */
    @JvmField var pinDialogHelper: PinDialogHelper? = PinDialogHelper()
    /**
     * A cancelled java.util.Timer cannot schedule again, so onResume makes a new one each time and
     * onPause drops it.
     */
    var timer: Timer? = null

    /** The list the medication tick looks at: the children of the signing parent. */
    val reportAdapter: AttendanceModeAdapter?
        get() = attendanceAdapter

    override fun getLayoutId(): Int = R.layout.activity_attendance_mode

    /**
     * The presenter comes from the activity's registry under this class's name, so a rotation
     * reuses the same AttendancePresenter.
     */
    override fun getViewModelClass(): Class<AttendancePresenter> = AttendancePresenter::class.java

    /**
     * Shorthand for viewModel, which creates the presenter on first use.
     */
    fun presenter(): AttendancePresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView).text = AppPrefs.getString("pref_centre_name", "")
        // The back button asks for a staff PIN before leaving the kiosk.
        findCachedViewById(ViewIds.toolbar_btn_left)!!.setOnClickListener {
            pinDialogHelper!!.show(this, R.string.staff_enter_pin, AttendanceCallback(this))
        }
        // INVISIBLE hides the button but keeps its space in the toolbar.
        findCachedViewById(ViewIds.toolbar_btn_right)!!.visibility = View.INVISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        setScreenName("AttendanceMode")
        // The view is attached before any request starts, so loadInfo and loadUserDetails below
        // have a view to report to.
        attachView(this)
        findCachedViewById(ViewIds.attendance_btn_parent)!!.setOnClickListener {
            // This activity is the listener, so the outcome lands in onPinEntered or onError.
            pinDialogHelper!!.show(this, R.string.parent_enter_pin, this)
        }
        // Visitor sign-in loads nothing; sign-out (3) fetches the visitor list through reloadData.
        findCachedViewById(ViewIds.attendance_btn_visitor_in)!!.setOnClickListener { openForm(2) }
        findCachedViewById(ViewIds.attendance_btn_visitor_out)!!.setOnClickListener { openForm(3) }
        findCachedViewById(ViewIds.attendance_btn_staff)!!.setOnClickListener {
            // Staff check-in/out shares AttendanceCallback with the toolbar's leave prompt; only
            // the prompt text differs.
            pinDialogHelper!!.show(this, R.string.staff_centre_in_out, AttendanceCallback(this))
        }
        findCachedViewById(ViewIds.attendance_btn_cancel)!!.setOnClickListener { closeForm() }
        findCachedViewById(ViewIds.attendance_btn_submit)!!.setOnClickListener { onDoneAction() }
        findCachedViewById(ViewIds.signature_btn_sign_in)!!.setOnClickListener { v ->
            // Selected means the parent is signing the children out.
            v.isSelected = !v.isSelected
            (v as TextView).setText(if (v.isSelected) R.string.sign_out else R.string.sign_in)
        }
        (findCachedViewById(ViewIds.attendance_cb_medication) as CustomCheckbox)
            .setOnCheckedChangeListener(CheckedChangeListener(this))
        (findCachedViewById(ViewIds.signature_edt_wwc_number) as CustomEditText)
            .setOnEditorActionListener(EditorActionListener(this))
        // All three lists scroll vertically; their adapters come later from loadChildren,
        // updateMedicationMode and showVisitors.
        for (id in intArrayOf(ViewIds.attendance_rv_children, ViewIds.attendance_rv_medication_applied, ViewIds.attendance_rv_visitors)) {
            (findCachedViewById(id) as RecyclerView).layoutManager = LinearLayoutManager(this)
        }
        // The kiosk starts on the home panel with empty fields, and the clock is filled at once
        // rather than after the first 60-second tick.
        closeForm()
        onTimerTick()
        // The responsible person on duty (AttendancePresenter.loadUserDetails -> showUserDetail).
        presenter().loadUserDetails(this)
    }

    override fun onResume() {
        super.onResume()
        timer = Timer()
        // The first run comes after one minute, then every minute. The TimerTask runs on the
        // Timer's own thread, so UpdateTimerTask is given a main-looper Handler.
        timer!!.schedule(UpdateTimerTask(Handler(Looper.getMainLooper()), this), 60_000L, 60_000L)
    }

    override fun onPause() {
        // While the kiosk is paused, no clock updates or info requests go out until onResume.
        timer?.cancel()
        timer = null
        super.onPause()
    }

    /** The minute tick: the clock and the centre's weather/UV line. */
    fun onTimerTick() {
        val now = Date()
        (findCachedViewById(ViewIds.attendance_tv_time) as TextView).text =
            SimpleDateFormat("EEE d MMM, hh:mm a", Locale.US).format(now)
        // The info is asked for the stored centre location on every tick, so the UV line is
        // refreshed along with the clock.
        presenter().loadInfo(AppPrefs.getString("pref_centre_location", ""))
    }

    /** Loads again what the open form shows: the parent's children or the visitors. */
    fun reloadData() {
        // Mode 2 (visitor sign-in) starts from an empty form, so nothing is loaded for it.
        when (signatureMode) {
            1 -> selectedParent?.let { loadChildren(it) }
            3 -> loadVisitors()
        }
    }

    fun loadChildren(parent: UserEntity) {
        showLoading()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Only today's attendances are asked for; Locale.US keeps the date digits ASCII whatever
        // the device locale.
        ApiClient().service.getParentChildrenAttendances(
            AppPrefs.getString("pref_centre_id", ""), parent.id ?: "", AppPrefs.getString("pref_user_tkn", ""), today
        ).enqueue(object : app.api.BaseCallback<List<ReportEntity>>() {
            override fun onResponse(call: retrofit2.Call<List<ReportEntity>>, response: retrofit2.Response<List<ReportEntity>>) {
                hideLoading()
                // There is no isSuccessful check: an error answer has a null body, which becomes
                // an empty list. A new adapter each time also drops ticks from an earlier load.
                attendanceAdapter = AttendanceModeAdapter(this@AttendanceModeActivity, response.body() ?: ArrayList(), true)
                (findCachedViewById(ViewIds.attendance_rv_children) as RecyclerView).adapter = attendanceAdapter
                // Hides the medication list, whose rows were built from the previous children.
                updateMedicationMode(false)
            }

            override fun onFailure(call: retrofit2.Call<List<ReportEntity>>, t: Throwable) {
                super.onFailure(call, t)
                hideLoading()
            }
        })
    }

    fun loadVisitors() {
        showLoading()
        // ReportLoadCallback is handed the presenter, not this activity, so the answer goes back
        // through the presenter.
        ApiClient().service.getVisitors(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""), AppPrefs.getString("pref_user_tkn", "")
        ).enqueue(ReportLoadCallback(presenter()) as retrofit2.Callback<List<UserEntity>>)
    }

    /** Opens the sign form for a mode; the views of the other modes are hidden. */
    fun openForm(mode: Int) {
        // Set first, because reloadData at the end picks what to load from it.
        signatureMode = mode
        findCachedViewById(ViewIds.attendance_ll_home)!!.visibility = View.GONE
        findCachedViewById(ViewIds.attendance_ll_form)!!.visibility = View.VISIBLE
        // Exactly one of the three mode panels shows; mode 3 also hides the comment box.
        findCachedViewById(ViewIds.attendance_ll_parent)!!.visibility = if (mode == 1) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.attendance_ll_visitor)!!.visibility = if (mode == 2) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.attendance_rv_visitors)!!.visibility = if (mode == 3) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.signature_edt_comment)!!.visibility = if (mode == 3) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.attendance_signature_view) as SignatureView).signaturePad.clear()
        reloadData()
    }

    fun closeForm() {
        // Mode 0 turns onDoneAction into a no-op until a form opens again.
        signatureMode = 0
        selectedParent = null
        findCachedViewById(ViewIds.attendance_ll_home)!!.visibility = View.VISIBLE
        findCachedViewById(ViewIds.attendance_ll_form)!!.visibility = View.GONE
        for (id in intArrayOf(ViewIds.signature_edt_comment, ViewIds.signature_edt_estimate_pickup, ViewIds.signature_edt_person_name,
            ViewIds.signature_edt_medication_name, ViewIds.signature_edt_name, ViewIds.signature_edt_add, ViewIds.signature_edt_company,
            ViewIds.signature_edt_wwc_number)) {
            (findCachedViewById(id) as CustomEditText).setText("")
        }
        (findCachedViewById(ViewIds.attendance_cb_medication) as CustomCheckbox).isChecked = false
        (findCachedViewById(ViewIds.attendance_cb_sunscreen) as CustomCheckbox).isChecked = false
        // The next parent's form starts on "Sign in", as the layout has it, and lists only their children once loaded.
        val signIn = findCachedViewById(ViewIds.signature_btn_sign_in) as TextView
        signIn.isSelected = false
        signIn.setText(R.string.sign_in)
        // With no adapter, a submit in mode 1 stops at please_select_a_child until the next
        // parent's children load.
        attendanceAdapter = null
        (findCachedViewById(ViewIds.attendance_rv_children) as RecyclerView).adapter = null
    }

    /** Medication given to more than one child: the parent ticks which ones in a second list. */
    fun updateMedicationMode(enabled: Boolean) {
        val list = findCachedViewById(ViewIds.attendance_rv_medication_applied) as RecyclerView
        if (enabled) {
            // A separate ArrayList of the children ticked so far, so changes made through the
            // medication list leave attendanceAdapter.reports alone; attendanceAdapter must
            // already be set.
            list.adapter = AttendanceModeAdapter(this, ArrayList(attendanceAdapter!!.reports), false)
            list.visibility = View.VISIBLE
        } else {
            // Disabling only hides the list; its adapter stays until the next enable replaces it.
            list.visibility = View.GONE
        }
    }

    /** Submit (button or keyboard Done): checks the form, then uploads the signature. */
    fun onDoneAction() {
        val signatureView = findCachedViewById(ViewIds.attendance_signature_view) as SignatureView
        // The checks run in order and the first that fails gives the message: the mode's own field
        // first, then the signature pad.
        val message = when {
            signatureMode == 1 && attendanceAdapter?.reports.isNullOrEmpty() -> R.string.please_select_a_child
            signatureMode == 2 && (findCachedViewById(ViewIds.signature_edt_name) as CustomEditText).text.isNullOrBlank() -> R.string.err_visitor_name
            signatureMode == 3 && visitorAdapter?.visitors.isNullOrEmpty() -> R.string.err_select_visitor
            signatureView.isEmpty -> R.string.must_sign_signature
            else -> 0
        }
        // Mode 0 means no form is open, so it shows neither a message nor starts an upload.
        if (signatureMode == 0) return
        if (message != 0) {
            showToastResource(message)
            return
        }
        showLoading()
        val bitmap = signatureView.signaturePad.signatureBitmap
        // Scales to 40% of the height and keeps the aspect ratio with integer math: an 800x400 pad
        // gives height 800*0 + 400*40/100 = 160 and width 800*160/400 = 320.
        val height = bitmap.height * 40 / 100
        val scaled = Bitmap.createScaledBitmap(bitmap, bitmap.width * height / bitmap.height, height, false)
        val stream = ByteArrayOutputStream()
        // Only these JPEG bytes go to the service; SignatureResultCallback below gets the unscaled
        // bitmap.
        scaled.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        // A static flag shared with FileUploadService, reset to false before every upload starts.
        FileUploadService.cancelled = false
        // A Handler on the main looper makes the ResultReceiver deliver the upload's result on the
        // UI thread.
        val receiver = UploadResultReceiver(Handler(Looper.getMainLooper()))
        receiver.callback = SignatureResultCallback(bitmap, this, "")
        val intent = Intent(this, SignatureUploadService::class.java)
        intent.putExtra("intent_upload_service_sign", stream.toByteArray())
        intent.putExtra("intent_upload_service_media_url", null as String?)
        intent.putExtra("intent_upload_service_receiver", receiver)
        startService(intent)
    }

    // PinResultListener for the parent prompt: the PIN names the parent whose children are listed.
    override fun onResult(success: Boolean) {}

    override fun onError(promptRes: Int) {
        // Any lookup error is shown as a network error, whatever the prompt was.
        showToastResource(R.string.err_network)
    }

    override fun onPinEntered(promptRes: Int, user: UserEntity?) {
        // A null user means the PIN matched no parent, so no form opens.
        if (user == null) {
            showToastResource(R.string.err_login_pin_failed)
            return
        }
        // The PIN names the parent, so their own id doubles as parentId. With no surname, the
        // filter below leaves just the first name and no trailing space.
        user.parentId = user.id
        // The parent's full name, as the in-app sign-in stores it (SessionStore.parentName).
        user.parentName = listOf(user.name, user.surname).filter { !it.isNullOrEmpty() }.joinToString(" ")
        // Set before openForm(1), whose reloadData needs it to load the children.
        selectedParent = user
        (findCachedViewById(ViewIds.attendance_tv_parent) as TextView).text = user.name
        openForm(1)
    }

    // ItemClickListener: a child row ticks or unticks the child in its list; while signing in, the
    // row of a child already signed in (and not out) opens the "update signature" dialog instead.
    override fun onItemClick(item: Any?, view: View, position: Int) {}

    override fun onItemClick(view: View, position: Int, selected: Boolean) {
        // RecyclerView.NO_POSITION is -1, which a row being removed or rebound can report.
        if (position < 0) return
        // The row's parent decides the list, so one handler serves both the children list and the
        // medication list.
        val list = view.parent as? RecyclerView ?: return
        val adapter = list.adapter as? AttendanceModeAdapter ?: return
        val report = adapter.adapterItems[position]
        if (adapter.showSignStatus && !findCachedViewById(ViewIds.signature_btn_sign_in)!!.isSelected
            && adapter.isSignedIn(report) && !adapter.isSignedOut(report)) {
            openUpdateSignature(report)
            return
        }
        // The tick state comes from reports, not from the selected argument, so a second tap on
        // the same row unticks it.
        val checked = !adapter.reports.contains(report)
        if (checked) adapter.reports.add(report) else adapter.reports.remove(report)
        view.findViewById<CheckBox>(ViewIds.item_attendance_mode_cb)?.isChecked = checked
    }

    /** The parent signs again for a child signed in today (SignatureSubmitListener type 0). */
    fun openUpdateSignature(report: ReportEntity) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_signature, null)
        (dialogView.findViewById<View>(R.id.dialog_update_signature_tv_child) as TextView).text = report.child
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        // The listener gets the dialog view and the dialog, along with the child id and attendance
        // date to sign for.
        dialogView.findViewById<View>(R.id.dialog_update_signature_btn_submit).setOnClickListener(
            SignatureSubmitListener(dialogView, this, dialog, report.childId, report.attendanceDate)
        )
        dialog.show()
    }

    /** A row's medication button: the child's medication records. */
    override fun onRowClicked(view: View, position: Int) = AttendanceModeAdapter.openMedication(view, position)

    // AttendanceModeDataView
    override fun showDetail(item: BaseEntity?) {
        // A null item means signing failed; the form stays open with its fields so the user can
        // try again.
        showToastResource(if (item != null) R.string.msg_attendance_signed else R.string.err_attendance_sign_fails)
        if (item != null) closeForm()
    }

    override fun showVisitors(list: List<UserEntity>?) {
        // A null list shows as an empty one.
        visitorAdapter = VisitorAdapter(this, list ?: ArrayList())
        (findCachedViewById(ViewIds.attendance_rv_visitors) as RecyclerView).adapter = visitorAdapter
    }

    /**
     * Null clears the line; otherwise only the UV value is shown, so a uv of 8 reads "UV Alert:
     * 8".
     */
    override fun showInfo(infoEntity: InfoEntity?) {
        (findCachedViewById(ViewIds.attendance_tv_info) as TextView).text =
            if (infoEntity == null) "" else String.format("UV Alert: %s", infoEntity.uv)
    }

    override fun showUserDetail(userEntity: UserEntity?) {
        // Without a name the line is cleared; otherwise it reads the on_duty text, a colon and the
        // name, with the title in brackets when there is one.
        val name = userEntity?.staffName
        val title = userEntity?.title
        (findCachedViewById(ViewIds.attendance_tv_responsible) as TextView).text =
            if (name.isNullOrEmpty()) "" else getString(R.string.on_duty) + ": " + name +
                (if (title.isNullOrEmpty()) "" else " ($title)")
    }
    /**
     * The presenter's progress uses the same loader as loadChildren and loadVisitors.
     */
    override fun showProgress(flag: Boolean) = if (flag) showLoading() else hideLoading()
    override fun showMessage(message: String?) { if (message != null) showToast(message) }
    override fun showUser(userEntity: UserEntity?) {}
    override fun showUserList(list: List<UserEntity>?) {}
    override fun showSettings(list: List<SettingEntity>?) {}
    override fun showEntities(itemList: List<BaseEntity>?) {}
    override fun showReports(itemList: List<ReportEntity>?, jsonReports: String?, attendanceId: String?) {}
}
