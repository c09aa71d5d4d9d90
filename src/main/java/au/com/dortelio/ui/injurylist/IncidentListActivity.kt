/*
 * Shows the centre's incident reports as tappable rows. initData wires pull to refresh and makes
 * the first load; refreshData fetches the reports for the session's centre and rebuilds the rows
 * from scratch. Tapping a row passes that InjuryEntity itself to InjuryDetailActivity.
 */
package au.com.dortelio.ui.injurylist

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import app.api.BaseCallback
import app.board.RefreshListener
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds
import retrofit2.Call
import retrofit2.Response
import utils.SessionStore

/** The centre's incident reports (child and date), each opening its report; pull to refresh reloads them (RefreshListener). */
class IncidentListActivity : BaseActivity() {

    /**
     * The screen name is set here, so it is set whenever the base class asks for the layout.
     */
    override fun getLayoutId(): Int {
        setScreenName("IncidentListActivity")
        return R.layout.activity_incident_list
    }

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).visibility = android.view.View.INVISIBLE
        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.incident_reports)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(ViewIds.incident_list_srl) as SwipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        // RefreshListener and this first load share refreshData.
        refreshData()
    }

    fun refreshData() {
        // A progress dialog opens on every load, including pull to refresh.
        showProgressDialog()
        ApiClient().service.getCentreIncidentReports(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken(), "-")
            .enqueue(object : BaseCallback<List<InjuryEntity>>() {
                override fun onResponse(call: Call<List<InjuryEntity>>, response: Response<List<InjuryEntity>>) {
                    hideProgressDialog()
                    val rows = findCachedViewById(ViewIds.incident_list_ll_items) as LinearLayout
                    // Rows are cleared first so each load replaces the list.
                    rows.removeAllViews()
                    // A null body leaves the list empty.
                    for (incident in response.body() ?: emptyList()) {
                        val row = TextView(this@IncidentListActivity)
                        // Child and date are separated by two spaces, and a missing value shows as
                        // empty.
                        row.text = "${incident.child ?: ""}  ${incident.incidentDate ?: ""}"
                        // Padding is in raw pixels, so it looks smaller on denser screens.
                        row.setPadding(16, 16, 16, 16)
                        row.setOnClickListener {
                            startActivity(Intent(this@IncidentListActivity, InjuryDetailActivity::class.java)
                                .putExtra("intent_injury_detail", incident))
                        }
                        rows.addView(row)
                    }
                }

                // On failure the rows from the last successful load stay in place.
                override fun onFailure(call: Call<List<InjuryEntity>>, t: Throwable) {
                    super.onFailure(call, t)
                    hideProgressDialog()
                }
            })
    }
}
