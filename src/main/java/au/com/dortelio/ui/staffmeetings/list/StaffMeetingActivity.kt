/*
 * Loads the centre's meetings as a raw JsonArray and rebuilds a plain TextView row for each
 * element. A row tap runs openMeeting, which turns that element's JSON into the extras
 * StaffMeetingDetailsActivity reads. Gson parses the Attending and Apologies arrays into
 * UserEntity lists. Request code 1 (new meeting) and 2 (meeting details) both return to
 * onActivityResult, which calls loadMeetings again on RESULT_OK.
 */
package au.com.dortelio.ui.staffmeetings.list

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.staffmeetings.add.AddStaffMeetingActivity
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.SessionStore

/**
 * The centre's staff meetings, one row each (title and date); a row opens the meeting with its
 * attending and apologies lists (request 2), the toolbar's "+" calls a new meeting (request 1); the
 * list reloads when either returns OK.
 */
class StaffMeetingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_staff_meetings

    override fun setupToolbar() {
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener { finish() }
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener {
            // Request code 1 marks a new-meeting result.
            startActivityForResult(Intent(this, AddStaffMeetingActivity::class.java), 1)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.staff_meeting)
        // The first load. Later loads come only from onActivityResult.
        loadMeetings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new meeting (1) or an answer sent on a meeting (2) changes the list.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) loadMeetings()
    }

    fun loadMeetings() {
        // Both callbacks hide this dialog.
        showProgressDialog()
        ApiClient().service.getStaffMeetings(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
            .enqueue(object : Callback<JsonArray> {
                override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                    hideProgressDialog()
                    if (!response.isSuccessful) {
                        showToastResource(R.string.something_went_wrong)
                        return
                    }
                    // A null body becomes an empty array, which clears the list.
                    showMeetings(response.body() ?: JsonArray())
                }

                override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                    hideProgressDialog()
                    showToastResource(R.string.something_went_wrong)
                }
            })
    }

    fun showMeetings(meetings: JsonArray) {
        val list = findCachedViewById(ViewIds.staff_meetings_ll_list) as LinearLayout
        // Cleared first, so a reload replaces the rows instead of appending to them.
        list.removeAllViews()
        for (element in meetings) {
            val meeting = element.asJsonObject
            val row = TextView(this)
            // 24 pixels of padding on each side.
            row.setPadding(24, 24, 24, 24)
            // Title "Budget" with an empty date gives "Budget "; trim drops the trailing space,
            // giving "Budget".
            row.text = "${text(meeting, "Title")} ${text(meeting, "Date")}".trim()
            row.setOnClickListener { openMeeting(meeting) }
            list.addView(row)
        }
    }

    /**
     * A missing key, a JSON null or an array or object gives ""; a number comes back as its string
     * form.
     */
    private fun text(json: JsonObject, key: String): String =
        json.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun openMeeting(meeting: JsonObject) {
        val gson = Gson()
        // TypeToken keeps the generic element type, so Gson builds UserEntity items.
        val type = object : TypeToken<ArrayList<UserEntity>>() {}.type
        val entity = BaseEntity()
        // Only the id is copied into the entity; the other fields travel as separate string
        // extras.
        entity.id = text(meeting, "Id")
        // A missing or non-array field gives an empty list, shown as a count of 0.
        val attending: ArrayList<UserEntity> = meeting.get("Attending")?.takeIf { it.isJsonArray }
            ?.let { gson.fromJson<ArrayList<UserEntity>>(it, type) } ?: ArrayList()
        val apologies: ArrayList<UserEntity> = meeting.get("Apologies")?.takeIf { it.isJsonArray }
            ?.let { gson.fromJson<ArrayList<UserEntity>>(it, type) } ?: ArrayList()
        val intent = Intent(this, StaffMeetingDetailsActivity::class.java)
        intent.putExtra("intent_staff_meeting", entity)
        intent.putExtra("intent_meeting_attending", attending)
        intent.putExtra("intent_meeting_apologies", apologies)
        intent.putExtra("intent_meeting_title", text(meeting, "Title"))
        intent.putExtra("intent_meeting_date", text(meeting, "Date"))
        intent.putExtra("intent_meeting_description", text(meeting, "Description"))
        // Request code 2 marks a details-screen result.
        startActivityForResult(intent, 2)
    }
}
