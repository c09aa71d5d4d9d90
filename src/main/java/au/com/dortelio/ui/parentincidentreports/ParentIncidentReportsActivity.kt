/*
 * Lists a child's incident reports and opens one for reading and signing. The list is loaded in
 * onResume, so the first start and every return from the detail screen fetch it again. Each answer
 * installs a new ReportsAdapter. A row passes its InjuryEntity to InjuryDetailActivity under
 * "intent_injury_detail".
 */
package au.com.dortelio.ui.parentincidentreports

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.BaseCallback
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * A child's incident reports (child menu, notifications), for the child id under
 * "intent_injury_child". Tapping one opens it to read and sign.
 */
class ParentIncidentReportsActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_report_listing_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.incident_reports)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.report_listing_detail_rv) as RecyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after initData on first start.
        loadReports()
    }

    fun loadReports() {
        // A missing extra is sent as an empty child id.
        val childId = intent.getStringExtra("intent_injury_child") ?: ""
        showProgressDialog()
        ApiClient().service.getChildInjuryReports(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", ""), childId
        ).enqueue(object : BaseCallback<List<InjuryEntity>>() {
            override fun onResponse(call: Call<List<InjuryEntity>>, response: Response<List<InjuryEntity>>) {
                // A null body shows an empty list.
                hideProgressDialog()
                (findCachedViewById(R.id.report_listing_detail_rv) as RecyclerView).adapter =
                    ReportsAdapter(response.body() ?: emptyList())
            }

            override fun onFailure(call: Call<List<InjuryEntity>>, t: Throwable) {
                super.onFailure(call, t)
                // On failure the previously shown adapter stays.
                hideProgressDialog()
            }
        })
    }

    /** One row a report: date and location; unsigned reports are marked. */
    inner class ReportsAdapter(val reports: List<InjuryEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context)
            row.setPadding(24, 16, 24, 16)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun getItemCount() = reports.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val report = reports[position]
            // A null or empty parentSignature counts as unsigned. For example, a date "D", no
            // location and no signature give "D  " followed by the not-signed text.
            val unsigned = report.parentSignature.isNullOrEmpty()
            (holder.itemView as TextView).text = listOfNotNull(report.incidentDate, report.location,
                if (unsigned) getString(R.string.not_signed) else null).joinToString("  ")
            holder.itemView.setOnClickListener {
                // The report itself goes as the extra, so the detail screen needs no further
                // lookup by id.
                startActivity(Intent(this@ParentIncidentReportsActivity, InjuryDetailActivity::class.java)
                    .putExtra("intent_injury_detail", report))
            }
        }
    }
}
