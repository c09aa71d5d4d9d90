/*
 * Sends a non-attendance notice for one child. loadChildren fills the children field and the
 * spinner from the same list in the same order, so the spinner position indexes that list. The
 * date view's tag is state shared with the calendar picker, and openReportListing reads it when
 * sending. openReportListing checks the child first, then the dates, and only then builds and
 * posts the request. The screen closes only after an accepted answer.
 */
package au.com.dortelio.ui.notattending

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import api.ApiClient
import app.api.BaseCallback
import app.base.ClickDispatcher
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import ids.ViewIds
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * Tells the centre a child will not attend on some dates: pick the child, the dates (a multiple
 * date calendar, ClickDispatcher kind 26, which writes "yyyy-MM-dd,..." into the date field's tag)
 * and a reason, then send (toolbar right): POST children/nonattendance
 * {"attendance":{Token,UserId,CentreId,ChildId,Child,Dates,Reason}}.
 */
class NotAttendingActivity : BaseActivity() {

    var children: List<UserEntity> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_not_attending

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView).setText(R.string.not_attending)
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setScreenName("NotAttending")
        (findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView).tag = ""
        // The tag was just set to "", so until the calendar writes dates, sending stops at the
        // dates check.
        findCachedViewById(ViewIds.not_attendance_tv_date)!!.setOnClickListener(ClickDispatcher(this))
        loadChildren()
    }

    fun loadChildren() {
        val userType = AppPrefs.getString("pref_user_type", "")
        val service = ApiClient().service
        val centreId = AppPrefs.getString("pref_centre_id", "")
        val userId = AppPrefs.getString("pref_user_id", "")
        val token = AppPrefs.getString("pref_user_tkn", "")
        // An empty or "parent" user type (case-insensitive) loads the user's own children; any
        // other type loads the centre's children. For example, "PARENT" uses getChildrenByParent,
        // while "Staff" uses getChildren.
        val call = if (userType.isEmpty() || userType.equals("parent", true))
            service.getChildrenByParent(centreId, userId, token) else service.getChildren(centreId, userId, token)
        // Only onResponse is overridden, so on failure the children list and the spinner stay
        // empty.
        call.enqueue(object : BaseCallback<List<UserEntity>>() {
            override fun onResponse(call: Call<List<UserEntity>>, response: Response<List<UserEntity>>) {
                // A null body becomes an empty list, and sending then asks for a child. A child
                // with a null name shows as an empty label.
                children = response.body() ?: ArrayList()
                (findCachedViewById(ViewIds.not_attendance_spn_child) as Spinner).adapter =
                    ArrayAdapter(this@NotAttendingActivity, android.R.layout.simple_spinner_dropdown_item, children.map { it.name ?: "" })
            }
        })
    }

    /** The toolbar's send button. */
    override fun openReportListing() {
        val spinner = findCachedViewById(ViewIds.not_attendance_spn_child) as Spinner
        val dates = (findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView).tag as String? ?: ""
        // selectedItemPosition is negative when nothing is selected.
        if (children.isEmpty() || spinner.selectedItemPosition < 0) {
            showToastResource(R.string.please_select_a_child)
            return
        }
        // The cast to String? also covers a null tag.
        if (dates.isEmpty()) {
            showToastResource(R.string.please_select_dates)
            return
        }
        // The spinner labels were mapped from children in order, so the position picks the
        // matching child.
        val child = children[spinner.selectedItemPosition]
        val attendance = JsonObject()
        attendance.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        attendance.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        attendance.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        attendance.addProperty("ChildId", child.id)
        attendance.addProperty("Child", child.name)
        attendance.addProperty("Dates", dates)
        // The reason is trimmed and is sent even when it is empty.
        attendance.addProperty("Reason", (findCachedViewById(ViewIds.not_attendance_edt_reason) as CustomEditText).text.toString().trim())
        val body = JsonObject()
        body.add("attendance", attendance)
        showProgressDialog()
        ApiClient().service.addNonAttendance(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                hideProgressDialog()
                // Success needs both a 2xx status and a non-null body. Anything else shows
                // err_network and keeps the screen open for another try.
                val ok = response.isSuccessful && response.body() != null
                showToastResource(if (ok) R.string.msg_not_attending_sent else R.string.err_network)
                if (ok) finish()
            }

            // A transport failure gets the same toast as a rejected answer.
            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                super.onFailure(call, t)
                hideProgressDialog()
                showToastResource(R.string.err_network)
            }
        })
    }
}
