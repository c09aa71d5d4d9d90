/*
 * Lists the centre's hazard logs and opens one for editing or a new one for adding. The list is
 * reloaded through HazardLogPresenter on every resume and on pull to refresh, and the presenter
 * hands the result back through showHazardLogs. Each row keeps its log's JSON and passes it as a
 * string to ElteRexDetailsActivity.
 */
package au.com.dortelio.ui.hazardlogs.list

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity
import au.com.dortelio.ui.hazardlogs.details.ElteRexDetailsActivity
import app.base.ActionClickListener
import app.board.RefreshListener
import com.google.gson.JsonArray
import hazardlogs.HazardLogPresenter
import hazardlogs.HazardLogView
import ids.ViewIds

/**
 * Hazard logs of the centre, the home screen of maintenance staff: pull to reload, tap a log to
 * change its status, "+" to add one; the left button logs out after a confirmation.
 */
class ElteRexActivity : BaseViewModelActivity<HazardLogView, HazardLogPresenter>(), HazardLogView {

    override fun getLayoutId(): Int = R.layout.activity_hazard_logs

    override fun getViewModelClass(): Class<HazardLogPresenter> = HazardLogPresenter::class.java

    fun getPresenter(): HazardLogPresenter = viewModel

    /**
     * The left button goes to ActionClickListener, and the right button opens the add screen.
     */
    override fun setupToolbar() {
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener(ActionClickListener(this))
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener {
            // Started without a result; the reload in onResume picks up the new log.
            startActivity(Intent(this, ElteRexAddActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.hazard_logs)
        (findCachedViewById(ViewIds.hazard_log_refresh) as SwipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
    }

    /**
     * Reloading on each resume also refreshes the list after returning from the add or details
     * screen.
     */
    override fun onResume() {
        super.onResume()
        getPresenter().loadHazardLogs()
    }

    override fun showHazardLogs(logs: JsonArray) {
        val list = findCachedViewById(ViewIds.hazard_log_ll_list) as LinearLayout
        // Old rows are cleared first so a reload does not duplicate them.
        list.removeAllViews()
        for (element in logs) {
            val log = element.asJsonObject
            val row = TextView(this)
            // A row reads like "Title (Open)"; missing fields leave empty parts such as " ()".
            row.text = "${log.get("Title")?.asString ?: ""} (${log.get("Status")?.asString ?: ""})"
            row.setOnClickListener {
                val intent = Intent(this, ElteRexDetailsActivity::class.java)
                // The whole log object goes as a JSON string, which the details screen parses
                // again.
                intent.putExtra("intent_hazard_log", log.toString())
                startActivity(intent)
            }
            list.addView(row)
        }
    }
}
