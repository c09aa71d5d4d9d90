/*
 * One dialog click listener serves four different dialogs. Each constructor stores a numeric type
 * tag and two untyped operands, and onClick switches on the tag and casts the operands back. Type
 * 0 saves a room filter in preferences and filters the parent timeline. Type 1 removes a report
 * row and sends a nappy-change delete request. Type 2 copies the calendar's selected dates into a
 * text view, and the last type signs a child in or out.
 */
package app.feed

import android.content.DialogInterface
import android.view.View
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.ui.nappydetails.NappyDetailActivity
import au.com.dortelio.ui.notattending.NotAttendingActivity
import au.com.dortelio.ui.report.attendances.AttendancesFragment
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import utils.AppPrefs
import utils.SessionStore
import app.callbacks.AttendancePresenter
import au.com.dortelio.ui.nappydetails.NappyChangeCallback
import ids.ViewIds
import api.ApiClient
import retrofit2.Call as ApiCall
import java.util.Locale

class DialogClickListener : DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs
    val type: Int
    /**
     * Holds the first constructor argument; its runtime class depends on type, and onClick casts
     * it back on that basis.
     */
    val first: Any

    constructor(first: View, second: NotAttendingActivity) {
        this.type = 2
        this.first = first
        this.second = second
    }

    constructor(first: RoomEntity, second: ParentTimelineFragment) {
        this.type = 0
        this.first = first
        this.second = second
    }

    /**
     * Although typed Any?, second is cast to ReportEntity in onClick, so callers must pass a
     * ReportEntity here.
     */
    constructor(first: NappyDetailActivity, second: Any?) {
        this.type = 1
        this.first = first
        this.second = second
    }

    constructor(first: AttendancesFragment, second: ReportEntity) {
        this.type = 3
        this.first = first
        this.second = second
    }

    /**
     * Second operand paired with first. Its class is fixed by the constructor that set type.
     */
    val second: Any?
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val room = first as RoomEntity
                val fragment = second as ParentTimelineFragment
                // The flag, room id and room name are written to AppPrefs before the fragment
                // filters, so the stored choice matches what is shown.
                AppPrefs.putBoolean("pref_parent_timeline_default_filter", true)
                AppPrefs.putString("pref_parent_timeline_filter_room_id", room.id)
                AppPrefs.putString("pref_parent_timeline_filter_room_name", room.roomName)
                fragment.filterByRoom(room)
                dialog?.dismiss()
            }
            1 -> {
                val activity = first as NappyDetailActivity
                (activity.findCachedViewById(ViewIds.report_details_recycler_view) as SwipeListView)
                    .resetSwipedItems()
                val entity = second as ReportEntity
                val adapter = activity.mAdapter
                // The row is removed and the list redrawn before the server call. The result is
                // handled by NappyChangeCallback with the activity's view model.
                adapter.adapterItems.remove(entity)
                adapter.notifyDataSetChanged()
                val viewModel = activity.getViewModel()
                val nappyId = entity.id
                val body = JsonObject()
                // Missing preferences or keys become empty strings through the elvis fallback, so
                // every property is always present.
                body.addProperty("ChangeBy", AppPrefs.preferences?.getString("pref_user_id", "") ?: "")
                body.addProperty("Token", AppPrefs.preferences?.getString("pref_user_tkn", "") ?: "")
                body.addProperty("Id", nappyId)
                body.addProperty("CentreId", AppPrefs.preferences?.getString("pref_centre_id", "") ?: "")
                val request = JsonObject()
                request.add("nappyChange", body)
                ApiClient().service.deleteNappyChange(request).enqueue(NappyChangeCallback(viewModel))
            }
            2 -> {
                val view = first as View
                val activity = second as NotAttendingActivity
                // Dates shown to the user and dates stored in the tag use different separators
                val displayDates = StringBuilder()
                val tagDates = StringBuilder()
                var displaySeparator = ""
                var tagSeparator = ""
                for (day in view.findViewById<MaterialCalendarView>(ViewIds.calendarView).selectedDates) {
                    // %02d pads each part to at least two digits, so month 3 and day 7 become 03
                    // and 07.
                    val date = String.format(Locale.US, "%02d-%02d-%02d", day.year, day.month, day.day)
                    displayDates.append(displaySeparator)
                    displayDates.append(date)
                    tagDates.append(tagSeparator)
                    tagDates.append(date)
                    // Separators are set only after the first append, so two dates give "A, B" for
                    // display and "A,B" in the tag.
                    displaySeparator = ", "
                    tagSeparator = ","
                }
                (activity.findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView).text = displayDates
                (activity.findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView).tag = tagDates.toString()
                dialog!!.dismiss()
            }
            else -> {
                val fragment = first as AttendancesFragment
                val report = second as ReportEntity
                var roomId: String? = ""
                // Spinner position 0 leaves roomId empty. Any other position indexes getRooms()
                // with the same number, so the rooms list must line up with the spinner entries.
                if (fragment.getRoomSpinner().selectedItemPosition != 0) {
                    roomId = (fragment.getRooms()[fragment.getRoomSpinner().selectedItemPosition] as RoomEntity).id
                }
                val presenter = fragment.getPresenter()
                // Status 1 selects sign-out. This one flag picks the parent field name, the
                // wrapper key ("checkout" or "checkin") and the endpoint.
                val isSignOut = report.status == 1
                val childId = report.childId!!
                // The loading state is shown before the request is queued; SignCallback receives
                // the response.
                presenter.view?.showLoading()
                val body = JsonObject()
                body.addProperty("Token", SessionStore.getToken())
                body.addProperty("StaffId", SessionStore.getStaffId())
                body.addProperty("ChildId", childId)
                body.addProperty("RoomId", roomId)
                body.addProperty(if (isSignOut) "SignOutParent" else "SignInParent", SessionStore.getUserName())
                val request = JsonObject()
                request.add(if (isSignOut) "checkout" else "checkin", body)
                val apiClient = ApiClient()
                val call: ApiCall<BaseEntity>
                val callback: AttendancePresenter.SignCallback
                // Both branches build the same SignCallback; only the endpoint differs.
                if (isSignOut) {
                    call = apiClient.service.checkOut(request)
                    callback = presenter.SignCallback()
                } else {
                    call = apiClient.service.checkIn(request)
                    callback = presenter.SignCallback()
                }
                call.enqueue(callback)
            }
        }
    }
}
