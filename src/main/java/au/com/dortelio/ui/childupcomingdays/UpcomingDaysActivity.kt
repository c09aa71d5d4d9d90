/*
 * Lists a child's upcoming attendance days and lets a parent send a day-off note with a signature
 * for one of them. initData reads the child's name and id from the intent, then loadDays requests
 * the "upcoming" attendances and puts them in a ReportAdapter with this activity as click
 * listener. onItemClick builds a fresh dialog per tapped day and hands its signature view, note
 * field, report and dialog to SignatureSubmitListener. The progress dialog is shown before the
 * request and hidden on both response and failure.
 */
package au.com.dortelio.ui.childupcomingdays

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.BaseCallback
import app.clicks.SignatureSubmitListener
import app.report.ReportAdapter
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import listener.ItemClickListener
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * A child's upcoming booked days (child menu), for the child named by "intent_injury_child".
 * Tapping a day opens the day-off dialog: a note and the parent's signature.
 */
class UpcomingDaysActivity : BaseActivity(), ItemClickListener {
    /**
     * Empty until initData reads the extra; if the extra is missing, the request goes out with an
     * empty child id.
     */
    var childId = ""

    override fun getLayoutId() = R.layout.activity_report_listing_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).text =
            intent.getStringExtra("intent_injury_child_name") ?: getString(R.string.upcoming_days)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.report_listing_detail_rv) as RecyclerView).layoutManager = LinearLayoutManager(this)
        // Must be set before loadDays, which reads it when building the request.
        childId = intent.getStringExtra("intent_injury_child") ?: ""
        loadDays()
    }

    fun showLoading() = showProgressDialog()

    fun hideLoading() = hideProgressDialog()

    fun loadDays() {
        showLoading()
        // Arguments: centre id, the "upcoming" filter, child id, user id and token from AppPrefs
        // (each an empty string when not stored), then the fixed values 0 and 50.
        ApiClient().service.getChildAttendances(
            AppPrefs.getString("pref_centre_id", ""), "upcoming", childId,
            AppPrefs.getString("pref_user_id", ""), AppPrefs.getString("pref_user_tkn", ""), 0, 50
        ).enqueue(object : BaseCallback<List<ReportEntity>>() {
            override fun onResponse(call: Call<List<ReportEntity>>, response: Response<List<ReportEntity>>) {
                hideLoading()
                // A null body becomes an empty list, so the adapter is still replaced and the list
                // shows nothing; only entries whose child is null are filled, existing names are
                // kept.
                val days = response.body() ?: emptyList()
                // The list rows show the day as the row's name.
                days.forEach { if (it.child == null) it.child = it.attendanceDate }
                (findCachedViewById(R.id.report_listing_detail_rv) as RecyclerView).adapter =
                    ReportAdapter(this@UpcomingDaysActivity, this@UpcomingDaysActivity, days)
            }

            override fun onFailure(call: Call<List<ReportEntity>>, t: Throwable) {
                // BaseCallback's own failure handling runs first, then the progress dialog is
                // hidden; the list is left as it was.
                super.onFailure(call, t)
                hideLoading()
            }
        })
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // Items from ReportAdapter must be ReportEntity; this is a hard cast.
        val report = item as ReportEntity
        // Inflated with no parent because the AlertDialog supplies the container; each tap builds
        // a new view and dialog, so no note or signature carries over between days.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upcoming_day_off, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        // The dialog is passed along with the views; this method itself never dismisses it after
        // submit.
        dialogView.findViewById<CustomClickTextView>(R.id.dialog_day_off_btn_submit).setOnClickListener(
            SignatureSubmitListener(
                dialogView.findViewById<SignatureView>(R.id.dialog_day_off_sv),
                this, report,
                dialogView.findViewById<CustomEditText>(R.id.dialog_day_off_edt_notes), dialog
            )
        )
        dialog.show()
    }
}
