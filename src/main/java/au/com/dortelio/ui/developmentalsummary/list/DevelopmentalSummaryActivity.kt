/*
 * Shows the developmental summaries for one child, whose id and name arrive as intent extras.
 * initView sets up the RecyclerView and fills in the empty-state text with the child's name. It
 * then wires swipe-to-refresh to a listener that holds the child id, and asks the view model to
 * load summaries. Loaded lists come back through showSummaries, which switches between the empty
 * text and the list. Tapping a row opens the detail screen with that summary as an extra.
 */
package au.com.dortelio.ui.developmentalsummary.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.DevelopmentalSummaryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.developmentalsummary.details.DevelopmentalSummaryDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import listener.ItemClickListener
import decoration.DividerItemDecoration as DividerLineDecoration
import app.quanono.DevelopmentalSummaryPresenter
import app.quanono.DevelopmentalSummaryRefreshListener
import app.quanono.DevelopmentalSummaryView
import app.quanono.DevelopmentalSummaryAdapter
import ids.ViewIds
import java.io.Serializable

class DevelopmentalSummaryActivity :
    BaseViewModelActivity<DevelopmentalSummaryView, DevelopmentalSummaryPresenter>(),
    DevelopmentalSummaryView, ItemClickListener {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registers this activity as the view before any load or refresh listener below is
        // started.
        attachView(this)
        val summaryList = findViewById<RecyclerView>(ViewIds.dev_summary_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(
            this, RecyclerView.VERTICAL, false
        )
        // Only the setup here is guarded; showSummaries later looks the list up again without a
        // null check.
        if (summaryList != null) {
            summaryList.setHasFixedSize(false)
            summaryList.layoutManager = layoutManager
            summaryList.addItemDecoration(
                DividerLineDecoration(
                    this, R.drawable.divider_line
                )
            )
        }

        val childId = intent.getStringExtra("intent_injury_child")
        // With no child id the screen closes at once, so no refresh listener is set and no load is
        // requested.
        if (childId.isNullOrEmpty()) {
            finish()
            return
        }
        val childName = intent.getStringExtra("intent_injury_child_name")
        val msgNoDevsFormat = getString(R.string.there_is_no_dev_summary_just_yet)
        // The child's name fills the placeholder in the resource string, giving a per-child empty
        // message.
        val msgNoDevs = String.format(msgNoDevsFormat, childName)
        findViewById<CustomTextView>(ViewIds.dev_summary_tv_empty).text = msgNoDevs

        val refreshLayout = findViewById<SwipeRefreshLayout>(
            ViewIds.dev_summary_refresh_layout
        )
        // The listener keeps the same child id, so pulling to refresh reloads summaries for this
        // child only.
        refreshLayout.setOnRefreshListener(
            DevelopmentalSummaryRefreshListener(this, childId)
        )
        viewModel.loadSummaries(childId)
    }

    override fun getLayoutId(): Int = R.layout.activity_developmental_summary

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(
            ViewIds.toolbar_txt_title
        ).setText(R.string.developmental_summary)
        findViewById<ImageButton>(
            ViewIds.toolbar_btn_left
        ).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
    }

    override fun getViewModelClass(): Class<DevelopmentalSummaryPresenter> =
        DevelopmentalSummaryPresenter::class.java

    override fun showSummaries(summaries: List<DevelopmentalSummaryEntity?>?) {
        // A null list and an empty list are treated alike: the empty text shows and the list is
        // hidden.
        if (summaries.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.dev_summary_recycler_view).visibility = View.GONE
            return
        }
        findViewById<CustomTextView>(ViewIds.dev_summary_tv_empty).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.dev_summary_recycler_view).visibility = View.VISIBLE
        // A new adapter is built on every call, replacing the earlier one instead of updating it.
        findViewById<RecyclerView>(ViewIds.dev_summary_recycler_view).adapter =
            DevelopmentalSummaryAdapter(this, summaries)
    }

    override fun onItemClick(entity: Any?, view: View, position: Int) {
        // Rows must hand back a DevelopmentalSummaryEntity; any other type throws
        // ClassCastException here.
        val tip = entity as DevelopmentalSummaryEntity
        val intent = Intent(this, DevelopmentalSummaryDetailActivity::class.java)
        intent.putExtra("intent_program_detail", tip as Serializable)
        startActivity(intent)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
