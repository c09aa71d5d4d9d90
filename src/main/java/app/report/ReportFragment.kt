/*
 * Lists today's reports for a chosen room and posts a temperature record when a report is tapped.
 * setupViews shows the empty view and scroll bar and fills the room spinner from the hosting
 * ReportActivity. loadReports builds its request from the spinner position, the current date and
 * stored preferences. It passes the results to ReportsLoadedConsumer with the model, and
 * setReports then clears the refresh indicator and installs a new adapter. onItemClick wraps the
 * tapped report and session details in a "temperature" JSON object and sends it through
 * addTemperature.
 */
package app.report

import android.text.format.DateFormat
import android.view.View
import nappy.NappyTimeFragment
import consumers.ReportsConsumer as ReportsLoadedConsumer
import app.rx.ErrorConsumers as ErrorConsumer
import app.rx.ErrorConsumers as ReportErrorConsumer
import app.handlers.TemperatureSavedConsumer
import listener.ItemClickListener
import api.ApiClient
import utils.AppPrefs
import utils.SessionStore
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.TouchScrollBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class TemperatureFragment : NappyTimeFragment<ReportView, ReportPresenter>(), ReportView,
    ItemClickListener {
    override fun getLayoutResId() = R.layout.fragment_report

    fun initListeners() {
    }

    override fun setupViews() {
        super.setupViews()
        emptyView.visibility = View.VISIBLE
        requireView().findViewById<TouchScrollBar>(R.id.report_list_touch_scroll_bar)
            .apply {
                visibility = View.VISIBLE
                setIndicator(AlphabetIndicator(requireActivity()), true)
                setAutoHide(true)
            }

        // The hosting activity must be a ReportActivity, or this cast throws.
        val selectedRoom = (requireActivity() as ReportActivity).rooms
        setupRooms(selectedRoom, -1)
    }

    override fun getModelClass() = ReportPresenter::class.java

    override fun loadReports(showRefresh: Boolean) {
        val roomPos = roomSpinner.selectedItemPosition
        // The refresh indicator is turned on for every load and is cleared in setReports or on error.
        refreshLayout.isRefreshing = true
        // Spinner position 0 sends "-" as the room id; any other position uses that entry of
        // rooms, so position 2 sends the id of rooms[2].
        var roomId = "-"
        if (roomPos != 0) {
            roomId = (rooms[roomPos] as RoomEntity).id
        }
        // The date comes from the device clock at call time, in year-month-day form.
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val client = ApiClient().client
        // A missing preference or null prefs yields an empty string for this value, and for the
        // user id and token.
        val centreId = AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        client.getReports(centreId, userId, token, date, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { refreshLayout.isRefreshing = false }
            .subscribe(ReportsLoadedConsumer(model), ErrorConsumer.DEFAULT)
    }

    override fun setReports(reports: List<ReportEntity>) {
        refreshLayout.isRefreshing = false
        // The adapter is replaced on each load, and this fragment receives its item clicks.
        recyclerView.adapter = ReportAdapter(requireActivity(), this, reports)
    }

    override fun onItemClick(item: Any?, view: View, pos: Int) {
        val report = item as ReportEntity
        // The time is whatever text the view currently shows, sent without parsing.
        val time =
            requireView().findViewById<CustomTextView>(R.id.report_list_edt_nappy).text.toString()
        val temperature = JsonObject()
        temperature.addProperty("Token", SessionStore.getToken())
        temperature.addProperty("StaffId", SessionStore.getStaffId())
        temperature.addProperty("StaffName", SessionStore.getStaffName())
        // The temperature value is taken from the report's comments field.
        temperature.addProperty("Temperature", report.comments)
        temperature.addProperty("TemperatureTime", time)
        temperature.addProperty("ChildId", report.childId)
        temperature.addProperty("Child", report.child)
        temperature.addProperty("CentreId", SessionStore.getCentreId())
        temperature.addProperty("Centre", SessionStore.getCentreName())
        temperature.addProperty("RoomId", report.roomId)
        val body = JsonObject()
        body.add("temperature", temperature)
        // In RxJava the position of subscribeOn doesn't matter, so the request runs on the io
        // scheduler and results arrive on the main thread.
        ApiClient().client.addTemperature(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(TemperatureSavedConsumer(model), ReportErrorConsumer.DEFAULT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
