/*
 * Shows one meeting from intent extras and lets the viewer send an attendance answer through a
 * StaffMeetingController view model. initView attaches this activity as the presenter's view and
 * fills the title, date and description. It shows the size of each staff list and gives each count
 * a click listener that holds its list. The send button gets a ClickDispatcher over this activity.
 * showStaffList shows a list as a dialog of names. showAttendanceSaved receives the outcome of
 * sending and sets RESULT_OK only on success.
 */
package au.com.dortelio.ui.staffmeetings.details

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.clicks.ClickDispatchListener
import app.clicks.ClickHandler
import app.preview.ClickDispatcher
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds
import staffmeeting.StaffMeetingController
import staffmeeting.StaffMeetingPresenter

/**
 * One staff meeting (extras intent_staff_meeting, the meeting; its title, date and description;
 * intent_meeting_attending and intent_meeting_apologies, the staff lists): the staff answer attending or apologies and send
 * it; the two counts open the lists of who is coming and who is not.
 */
class StaffMeetingDetailsActivity : BaseViewModelActivity<StaffMeetingPresenter, StaffMeetingController>(), StaffMeetingPresenter {

    /**
     * JvmField exposes this as a plain field to Java callers. It holds an empty entity until
     * initView replaces it.
     */
    @JvmField
    var mMeeting: BaseEntity = BaseEntity()

    override fun getLayoutId(): Int = R.layout.activity_staff_meeting_details

    override fun getViewModelClass(): Class<StaffMeetingController> = StaffMeetingController::class.java

    /**
     * Gives callers the view model under the presenter's name.
     */
    fun getPresenter(): StaffMeetingController = viewModel

    fun findCachedView(id: Int): View? = findCachedViewById(id)

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        // Attached before any click listener is set, so a tap always finds the view in place.
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.staff_meeting)
        // A missing extra gives an empty BaseEntity, so the screen still opens.
        mMeeting = intent.getSerializableExtra("intent_staff_meeting") as BaseEntity? ?: BaseEntity()
        (findCachedViewById(ViewIds.meeting_detail_tv_title) as CustomTextView).text = intent.getStringExtra("intent_meeting_title") ?: ""
        (findCachedViewById(ViewIds.meeting_detail_tv_date) as CustomTextView).text = intent.getStringExtra("intent_meeting_date") ?: ""
        (findCachedViewById(ViewIds.meeting_detail_tv_description) as CustomTextView).text = intent.getStringExtra("intent_meeting_description") ?: ""
        // A missing list gives an empty one, so its count shows 0.
        val attending = intent.getSerializableExtra("intent_meeting_attending") as ArrayList<UserEntity>? ?: arrayListOf()
        val apologies = intent.getSerializableExtra("intent_meeting_apologies") as ArrayList<UserEntity>? ?: arrayListOf()
        (findCachedViewById(ViewIds.meeting_detail_tv_attending) as CustomTextView).apply {
            // With three staff attending, the count reads "3".
            text = attending.size.toString()
            setOnClickListener(ClickHandler(this@StaffMeetingDetailsActivity, attending))
        }
        (findCachedViewById(ViewIds.meeting_detail_tv_apologies) as CustomTextView).apply {
            text = apologies.size.toString()
            // Apologies get a different listener class from attending, each holding its own list.
            setOnClickListener(ClickDispatchListener(this@StaffMeetingDetailsActivity, apologies))
        }
        (findCachedViewById(ViewIds.meeting_detail_btn_send) as CustomClickTextView).setOnClickListener(ClickDispatcher(this))
    }

    /** Lists the staff under a title (attendance). */
    fun showStaffs(staffs: ArrayList<UserEntity>, titleRes: Int) = showStaffList(staffs, titleRes)

    /** Lists the staff under a title in a dialog. */
    fun showStaffList(staffs: ArrayList<UserEntity>, titleRes: Int) {
        // Staff with a null name show as empty rows. Tapping a row does nothing, and OK only
        // closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setItems(staffs.map { it.name ?: "" }.toTypedArray(), null)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showAttendanceSaved(saved: Boolean) {
        // Called for both outcomes, so the loading indicator is hidden before the toast either
        // way.
        hideLoading()
        showToastResource(if (saved) R.string.attendance_updated else R.string.something_went_wrong)
        // The meetings list reloads its counts on this result.
        if (saved) setResult(RESULT_OK)
    }
}
