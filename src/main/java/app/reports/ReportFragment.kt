/*
 * Lists today's reports for the selected room, and records sunscreen for a child when their row is
 * tapped. loadReports fetches reports on the io scheduler and delivers them on the main thread to
 * a consumer built with the presenter. setReports then rebuilds the adapter. setupViews binds the
 * model, shows the time field that onItemClick reads, and fills the room spinner from the hosting
 * ReportActivity.
 */
package app.reports

import android.text.format.DateFormat
import android.view.View
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.report.reports.ReportActivity
import api.ApiClient
import app.base.JsonNesting
import com.google.gson.JsonObject
import consumers.ReportsConsumer
import app.report.ReportAdapter
import app.report.ReportPresenter
import app.report.ReportView
import app.rx.ErrorConsumers.DEFAULT as ErrorConsumer
import listener.ItemClickListener
import nappy.NappyTimeFragment
import utils.AppPrefs
import utils.SessionStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class SunscreenFragment : NappyTimeFragment<ReportView, ReportPresenter>(), ReportView, ItemClickListener {

    override fun getModelClass(): Class<ReportPresenter> {
        return ReportPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report
    }

    override fun setReports(list: List<ReportEntity>?) {
        getRefreshLayout().isRefreshing = false
        // Builds a new adapter on every result instead of updating the old one.
        val adapter = ReportAdapter(getBaseActivity(), this, list)
        getRecyclerView().adapter = adapter
    }

    override fun loadReports(b: Boolean) {
        val selected = getRoomSpinner().selectedItemPosition
        getRefreshLayout().isRefreshing = true
        // Sends "-" when spinner position 0 is selected. Any other position indexes getRooms()
        // directly, so the spinner and the room list must line up.
        var roomId = "-"
        if (selected != 0) {
            val room = getRooms()[selected]
            roomId = room.id
        }
        val presenter = model
        // Only today's reports are requested, with the date formatted as year-month-day.
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val service = ApiClient().rxService
        val centreId = AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        service.getReports(centreId, userId, token, date, roomId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnError { getRefreshLayout().isRefreshing = false }
            .subscribe(ReportsConsumer(presenter), ErrorConsumer)
    }

    override fun onItemClick(`object`: Any?, view: View, pos: Int) {
        val entity = `object` as ReportEntity
        // The trim removes spaces and control characters, meaning every char up to ' '.
        val morningTime = getTimeView().text.toString().trim { it <= ' ' }

        val presenter = model
        val json = JsonObject()
        json.addProperty("AppliedBy", SessionStore.getUserId())
        json.addProperty("Token", SessionStore.getToken())
        json.addProperty("ChildId", entity.childId)
        json.addProperty("Child", entity.child)
        json.addProperty("CentreId", SessionStore.getCentreId())
        json.addProperty("Centre", SessionStore.getCentreName())
        val inputValue = JsonNesting.wrapNested(json, "AppliedTime", morningTime, "sunscreen", json)
        ApiClient().service.updateSunscreen(inputValue).enqueue(ReportObserver(presenter))
    }

    override fun setupViews() {
        super.setupViews()
        setModel(this)
        // The time field must be visible, because each tap sends its text as the applied time.
        getTimeLayout().visibility = View.VISIBLE
        setupRooms((getBaseActivity() as ReportActivity).rooms, -1)
    }
}
