package au.com.dortelio.ui.learningoutcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import ids.ViewIds
import listener.ItemClickListener
import outcome.OutcomePresenter
import outcome.OutcomeView
import outcomes.OutcomeCheckAdapter

/**
 * Picks outcomes for a post (plainest form). intent_upload_type is the mode: 1 the learning
 * tagging sets (the id strings go back as they came; the aboriginal ways and phoenix cups listed
 * can be unticked), 4 KBC, 5 seven pillars, 6 hash tags (the centre's custom tags are loaded), 7
 * child goals. Modes 4 to 7 get the earlier choice under intent_tag_people and return the ticked
 * ones under the same key. The toolbar's right button confirms.
 */
class LearningOutcomeActivity : BaseViewModelActivity<OutcomeView, OutcomePresenter>(), OutcomeView,
    ItemClickListener {

    private lateinit var mAdapter: OutcomeCheckAdapter
    private val items = ArrayList<OutcomeEntity>()
    private var type = 0
    private val aboriginalWays = ArrayList<OutcomeEntity>()
    private val phoenixCups = ArrayList<OutcomeEntity>()

    override fun getLayoutId(): Int = R.layout.activity_learning_outcome

    override fun getViewModelClass(): Class<OutcomePresenter> = OutcomePresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_check)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        type = intent.getIntExtra("intent_upload_type", 0)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(
            when (type) {
                4 -> R.string.upload_kbc
                5 -> R.string.upload_seven_pillars
                6 -> R.string.upload_hash_tags
                7 -> R.string.upload_child_goals
                else -> R.string.upload_learning_outcomes
            }
        )
        mAdapter = OutcomeCheckAdapter(this, this)
        val list = findCachedViewById(ViewIds.learning_outcome_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        if (type == 1) {
            (intent.getSerializableExtra("intent_upload_tagging_aboriginal") as List<OutcomeEntity>?)?.let { aboriginalWays.addAll(it) }
            (intent.getSerializableExtra("intent_upload_phoenix_cups") as List<OutcomeEntity>?)?.let { phoenixCups.addAll(it) }
            addChosen(aboriginalWays)
            addChosen(phoenixCups)
        } else {
            addChosen(intent.getSerializableExtra("intent_tag_people") as List<OutcomeEntity>?)
        }
        mAdapter.setItems(items)
        if (type == 6) {
            viewModel.loadCustomTags()
        }
    }

    /** Earlier choices are listed ticked; a row without text shows its tag or id. */
    private fun addChosen(chosen: List<OutcomeEntity>?) {
        chosen?.forEach {
            it.isSelected = true
            if (it.outcome.isNullOrEmpty()) it.outcome = it.tag ?: it.id
            items.add(it)
        }
    }

    /** The centre's custom tags join the list; the ones chosen before stay ticked. */
    override fun showOutcome(outcomes: List<OutcomeEntity>?) {
        outcomes?.forEach { tag ->
            if (items.none { it.tag == tag.tag }) {
                if (tag.outcome.isNullOrEmpty()) tag.outcome = tag.tag
                items.add(tag)
            }
        }
        mAdapter.setItems(items)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
    }

    override fun onToolbarRightClick() {
        val checked = ArrayList(mAdapter.adapterItems.filter { it.isSelected })
        val result = Intent()
        if (type == 1) {
            for (key in TAGGING_KEYS) {
                result.putExtra(key, intent.getStringExtra(key) ?: "")
            }
            result.putExtra("intent_upload_tagging_aboriginal", ArrayList(aboriginalWays.filter { it.isSelected }))
            result.putExtra("intent_upload_phoenix_cups", ArrayList(phoenixCups.filter { it.isSelected }))
        } else {
            result.putExtra("intent_tag_people", checked)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        val TAGGING_KEYS = arrayOf(
            "intent_upload_tagging_nqs", "intent_upload_tagging_learning", "intent_upload_tagging_theorists",
            "intent_upload_tagging_principles", "intent_upload_tagging_milestones", "intent_upload_tagging_mtop",
            "intent_upload_tagging_qld"
        )
    }
}
