package au.com.dortelio.ui.attendancedetail

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiClient
import app.base.ActionClickListener
import app.base.ClickDispatcher
import app.clicks.AttendanceListCallback
import app.clicks.AttendancePresenter
import app.clicks.DataView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import com.bumptech.glide.Glide
import ids.ViewIds
import retrofit2.Callback
import utils.SessionStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A child's attendance (extra intent_child_id) one week at a time; the arrows step the week back
 * (ClickDispatcher kind 2) or forward (ActionClickListener kind 2) and reload. The answer is
 * grouped by day (AttendanceListCallback: the last two days, each with its sign-in and sign-out
 * signatures).
 */
class AttendanceDetailActivity : BaseViewModelActivity<DataView, AttendancePresenter>(), DataView {

    val mCal: Calendar = Calendar.getInstance()

    /** The first day of the week shown; an answer for another week is dropped. */
    var week = ""

    override fun getLayoutId(): Int = R.layout.activity_attendance_detail

    override fun getViewModelClass(): Class<AttendancePresenter> = AttendancePresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView?)?.setText(R.string.attendance)
        // Weeks run Monday to Sunday whatever the locale, so today's week is the one shown first.
        mCal.firstDayOfWeek = Calendar.MONDAY
        mCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        (findCachedViewById(ViewIds.attendance_detail_btn_prev) as ImageButton).setOnClickListener(ClickDispatcher(this))
        (findCachedViewById(ViewIds.attendance_detail_btn_next) as ImageButton).setOnClickListener(ActionClickListener(this))
        loadAttendance(true)
    }

    /** Shows the week of [mCal] and asks for its attendances; refresh clears the rows first. */
    fun loadAttendance(refresh: Boolean) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val start = mCal.clone() as Calendar
        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val end = start.clone() as Calendar
        end.add(Calendar.DAY_OF_YEAR, 6)
        (findCachedViewById(ViewIds.attendance_detail_tv_week) as CustomTextView).text =
            format.format(start.time) + " - " + format.format(end.time)
        if (refresh) (findCachedViewById(ViewIds.attendance_detail_ll_list) as LinearLayout).removeAllViews()
        showProgressDialog()
        val childId = intent.getStringExtra("intent_child_id") ?: ""
        val dateFilter = format.format(start.time)
        week = dateFilter
        @Suppress("UNCHECKED_CAST")
        ApiClient().service.getChildAttendances(SessionStore.getCentreId(), dateFilter, childId,
            SessionStore.getUserId(), SessionStore.getToken(), 0, 7)
            .enqueue(AttendanceListCallback(viewModel, childId, dateFilter) as Callback<List<ReportEntity>>)
    }

    /** One block a day: the date, then each sign-in and sign-out signature of that day. */
    override fun showReports(itemList: List<ReportEntity>?, jsonReports: String?, attendanceId: String?) {
        if (attendanceId != week) return
        hideProgressDialog()
        val rows = findCachedViewById(ViewIds.attendance_detail_ll_list) as LinearLayout
        rows.removeAllViews()
        if (itemList == null) {
            showToastResource(R.string.something_went_wrong)
            return
        }
        for (report in itemList) {
            val day = layoutInflater.inflate(R.layout.item_attendance_day, rows, false)
            (day.findViewById<View>(ViewIds.item_attendance_day_tv_date) as TextView).text = report.attendanceDate
            val signatures = day.findViewById<LinearLayout>(ViewIds.item_attendance_day_ll_signatures)
            report.attendances?.forEach { attendance ->
                for (url in listOf(attendance.signatureIn, attendance.signatureOut)) {
                    if (url.isNullOrEmpty()) continue
                    val image = ImageView(this)
                    image.layoutParams = LinearLayout.LayoutParams(0, 120, 1f)
                    Glide.with(this).load(url).into(image)
                    signatures.addView(image)
                }
            }
            rows.addView(day)
        }
    }

    override fun showProgress(flag: Boolean) = if (flag) showProgressDialog() else hideProgressDialog()
    override fun showMessage(message: String?) { if (message != null) showToast(message) }
    override fun showUser(userEntity: UserEntity?) {}
    override fun showUserList(list: List<UserEntity>?) {}
    override fun showVisitors(list: List<UserEntity>?) {}
    override fun showUserDetail(userEntity: UserEntity?) {}
    override fun showDetail(item: BaseEntity?) {}
    override fun showSettings(list: List<SettingEntity>?) {}
    override fun showEntities(itemList: List<BaseEntity>?) {}
    override fun showInfo(infoEntity: InfoEntity?) {}
}
