/*
 * Lets a parent sign their children in or out for today. loadChildren fetches today's attendances
 * and installs an AttendanceModeAdapter for the children list. onItemClick treats each adapter's
 * reports as its ticked rows, adding or removing a row's item. The medication checkbox shows the
 * medication name field. When at least two reports are ticked, it also shows a second list built
 * from a copy of the ticked reports. Whether the button means in or out lives in its selected
 * flag. onSignResult receives the final outcome through the presenter.
 */
package au.com.dortelio.ui.parentsignchildrenin

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.BaseCallback
import app.calendar.DialogClickHandler
import app.clicks.AttendanceModeAdapter
import app.listener.ClickDispatcher
import app.listener.ParentSignClickListener
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import ids.ViewIds
import listener.ItemClickListener
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A parent signs their own children in or out from the app: tick the children, optionally a
 * comment, estimated pickup, the person collecting, medication and sunscreen, then sign. The sign
 * button (ParentSignClickListener action 1) uploads the signature; SignInUploadCallback then sends
 * the check-in/out.
 */
class ParentSignChildrenInActivity : BaseViewModelActivity<ParentSignChildrenInView, ParentSignChildrenInPresenter>(),
    ParentSignChildrenInView, ItemClickListener {

    /**
     * Null until the first answer arrives.
     */
    var attendanceAdapter: AttendanceModeAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_parent_sign_children_in

    override fun getViewModelClass(): Class<ParentSignChildrenInPresenter> = ParentSignChildrenInPresenter::class.java

    /** The presenter, for SignInUploadCallback. */
    fun presenter(): ParentSignChildrenInPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView).setText(R.string.sign_in_out_children)
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        findCachedViewById(ViewIds.toolbar_btn_right)!!.visibility = View.INVISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        setScreenName("ParentSignChildrenIn")
        attachView(this)
        (findCachedViewById(ViewIds.parent_attendance_rv_children) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedViewById(ViewIds.parent_attendance_rv_medication_applied) as RecyclerView).layoutManager = LinearLayoutManager(this)
        // The estimated pickup field opens its picker through ClickDispatcher.
        findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup)!!.setOnClickListener(ClickDispatcher(this))
        // Action 0 clears the pickup, and action 1 on submit starts the signing.
        findCachedViewById(ViewIds.parent_signature_btn_clear_pickup)!!.setOnClickListener(ParentSignClickListener(this, 0))
        findCachedViewById(ViewIds.parent_signature_btn_submit)!!.setOnClickListener(ParentSignClickListener(this, 1))
        findCachedViewById(ViewIds.parent_signature_btn_sign_in)!!.setOnClickListener { v ->
            // Selected means the children are being signed out.
            v.isSelected = !v.isSelected
            (v as TextView).setText(if (v.isSelected) R.string.sign_out else R.string.sign_in)
        }
        (findCachedViewById(ViewIds.parent_attendance_cb_medication) as CheckBox).setOnCheckedChangeListener { _, checked ->
            findCachedViewById(ViewIds.parent_signature_edt_medication_name)!!.visibility = if (checked) View.VISIBLE else View.GONE
            // This is checked only when the box changes. One ticked report hides the second list
            // and two show it. A null adapter counts as 0, so enabled implies the adapter exists,
            // which the !! in updateMedicationMode relies on.
            updateMedicationMode(checked && (attendanceAdapter?.reports?.size ?: 0) >= 2)
        }
        loadChildren()
    }

    fun loadChildren() {
        showLoading()
        // Today in the device's time zone, formatted yyyy-MM-dd with Locale.US digits.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        ApiClient().service.getParentChildrenAttendances(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", ""), today
        ).enqueue(object : BaseCallback<List<ReportEntity>>() {
            override fun onResponse(call: Call<List<ReportEntity>>, response: Response<List<ReportEntity>>) {
                hideLoading()
                // Each answer gets a new adapter, with flag true here and false for the medication
                // list.
                attendanceAdapter = AttendanceModeAdapter(this@ParentSignChildrenInActivity, response.body() ?: ArrayList(), true)
                (findCachedViewById(ViewIds.parent_attendance_rv_children) as RecyclerView).adapter = attendanceAdapter
            }

            override fun onFailure(call: Call<List<ReportEntity>>, t: Throwable) {
                super.onFailure(call, t)
                // On failure no adapter is installed and attendanceAdapter keeps its old value.
                hideLoading()
            }
        })
    }

    /** Medication for more than one child: the parent ticks which ones in a second list. */
    fun updateMedicationMode(enabled: Boolean) {
        val list = findCachedViewById(ViewIds.parent_attendance_rv_medication_applied) as RecyclerView
        if (enabled) {
            // A copy, so changes in this list's reports leave the children list's reports
            // untouched.
            list.adapter = AttendanceModeAdapter(this, ArrayList(attendanceAdapter!!.reports), false)
            list.visibility = View.VISIBLE
        } else {
            list.visibility = View.GONE
        }
    }

    /**
     * Unused here; ticks arrive through the three-argument overload below.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {}

    /** A child row ticks or unticks the child in the list it belongs to. */
    override fun onItemClick(view: View, position: Int, selected: Boolean) {
        // Negative positions, such as NO_POSITION, are ignored.
        if (position < 0) return
        // The adapter is found from the row's parent, so one handler serves both lists. A row
        // outside an AttendanceModeAdapter list is ignored.
        val adapter = (view.parent as? RecyclerView)?.adapter as? AttendanceModeAdapter ?: return
        val report = adapter.adapterItems[position]
        // Toggles by membership: an item already in reports is removed, otherwise it is added.
        val checked = !adapter.reports.contains(report)
        if (checked) adapter.reports.add(report) else adapter.reports.remove(report)
        // The row's checkbox is set to match the new membership.
        view.findViewById<CheckBox>(ViewIds.item_attendance_mode_cb)?.isChecked = checked
    }

    /** A row's medication button: the child's medication records. */
    override fun onRowClicked(view: View, position: Int) = AttendanceModeAdapter.openMedication(view, position)

    /** Signed: the message's OK closes the screen (DialogClickHandler type 4); a failure shows a toast. */
    override fun onSignResult(success: Boolean) {
        // On failure the screen stays open so the parent can try again.
        if (!success) {
            showToastResource(R.string.err_attendance_sign_fails)
            return
        }
        // Not cancellable, so only OK dismisses the message.
        AlertDialog.Builder(this).setMessage(R.string.msg_attendance_signed).setCancelable(false)
            .setPositiveButton(R.string.ok, DialogClickHandler(this)).show()
    }
}
