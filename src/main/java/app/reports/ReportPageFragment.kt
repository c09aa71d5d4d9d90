package app.reports

import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import api.ApiClient
import app.report.ReportAdapter
import app.report.ReportPresenter
import app.report.ReportView
import app.rx.ErrorConsumers
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import com.google.gson.JsonObject
import consumers.ReportsConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import listener.ItemClickListener
import nappy.NappyTimeFragment
import retrofit2.Call
import utils.AppPrefs
import utils.SessionStore
import java.util.Date

/**
 * A report page of ReportActivity: today's children of the chosen room; a child's typed entry
 * is sent with the time field under the page's key (nappy, sleep check, bottle, daily info).
 */
abstract class ReportPageFragment : NappyTimeFragment<ReportView, ReportPresenter>(), ReportView, ItemClickListener {

    /** The key the server expects the entry under. */
    abstract val entryKey: String

    /** The key of the staff member who made the entry. */
    open val staffKey = "StaffId"

    /** The update call of this page. */
    abstract fun send(body: JsonObject): Call<BaseEntity>

    override fun getModelClass() = ReportPresenter::class.java

    override fun getLayoutResId() = R.layout.fragment_report

    override fun setupViews() {
        super.setupViews()
        setModel(this)
        timeLayout.visibility = View.VISIBLE
        setupRooms((baseActivity as ReportActivity).rooms, -1)
    }

    override fun loadReports(showRefresh: Boolean) {
        val selected = roomSpinner.selectedItemPosition
        refreshLayout.isRefreshing = true
        // Position 0 is the "All" entry and sends "-".
        val roomId = if (selected > 0) rooms[selected].roomId ?: "-" else "-"
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val centreId = AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        ApiClient().service.getReports(centreId, userId, token, date, roomId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportsConsumer(model), Consumer<Throwable> {
                refreshLayout.isRefreshing = false
                ErrorConsumers.DEFAULT.accept(it)
            })
    }

    override fun setReports(reports: List<ReportEntity>?) {
        refreshLayout.isRefreshing = false
        recyclerView.adapter = ReportAdapter(baseActivity, this, reports ?: emptyList())
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val report = item as ReportEntity
        val entry = JsonObject()
        entry.addProperty("Token", SessionStore.getToken())
        entry.addProperty(staffKey, SessionStore.getStaffId())
        entry.addProperty("StaffName", SessionStore.getStaffName())
        entry.addProperty("CentreId", SessionStore.getCentreId())
        entry.addProperty("Centre", SessionStore.getCentreName())
        entry.addProperty("ChildId", report.childId)
        entry.addProperty("Child", report.child)
        entry.addProperty("RoomId", report.roomId)
        entry.addProperty("Time", timeView.text.toString().trim { it <= ' ' })
        entry.addProperty("Comments", report.comments)
        val body = JsonObject()
        body.add(entryKey, entry)
        send(body).enqueue(ReportObserver(model))
    }
}

/** Nappy changes page. */
class NappyChangesFragment : ReportPageFragment() {
    // As the nappy change delete body (app/feed/DialogClickListener.kt type 1): {"nappyChange":{ChangeBy,...}}.
    override val entryKey = "nappyChange"
    override val staffKey = "ChangeBy"
    override fun send(body: JsonObject) = ApiClient().service.updateNappyChanges(body)
}

/** Sleep check page. */
class SleepCheckFragment : ReportPageFragment() {
    override val entryKey = "sleep"
    override fun send(body: JsonObject) = ApiClient().service.updateSleepCheck(body)
}

/** Bottle page. */
class BottleFragment : ReportPageFragment() {
    // As the bottle receipt body (BottleReceiptActivity.kt:106): {"bottles":{...}}.
    override val entryKey = "bottles"
    override fun send(body: JsonObject) = ApiClient().service.updateBottleTask(body)

    /** The page's toolbar check button (ReportActivity.openReportListing): a bottle receipt record. */
    override fun onPostSetup() {
        startActivity(Intent(baseActivity, BottleReceiptActivity::class.java))
    }
}

/** Daily information page. */
class DailyInfoFragment : ReportPageFragment() {
    override val entryKey = "dailyinformation"
    override fun send(body: JsonObject) = ApiClient().service.updateDailyInformation(body)
}
