/*
 * Lists the centre's temperature reports for the current day. initData builds the request from the
 * stored centre, user and token and today's date, then runs it on the io scheduler and delivers
 * the result on the main thread. That result becomes a new ReportAdapter, and an error shows its
 * message as a toast. The subscription is kept so onDestroy can dispose it, stopping a late result
 * from reaching a destroyed screen.
 */
package au.com.dortelio.ui.temperaturedetails

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.report.ReportAdapter
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import listener.ItemClickListener
import utils.AppPrefs
import java.util.Date

/** Today's temperature checks of the centre, opened from the temperature page's listing button. */
class TemperatureDetailActivity : BaseActivity(), ItemClickListener {
    private var reportsDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_report_listing_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.temperature_checks)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        val list = findCachedViewById(R.id.report_listing_detail_rv) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        // When prefs is null, empty strings are sent instead of failing here.
        val centreId = AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        // Uses the device clock and default time zone, formatted as year-month-day.
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        reportsDisposable = ApiClient().service.getReports(centreId, userId, token, date, "-")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reports -> list.adapter = ReportAdapter(this, this, reports) }, { t -> showToast(t.message ?: "") })
    }

    /**
     * Report taps are ignored on this screen.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {}

    override fun onDestroy() {
        reportsDisposable?.dispose()
        super.onDestroy()
    }
}
