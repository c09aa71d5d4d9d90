/*
 * Lists curriculum programs fetched from the server, in either a browsing mode or a mode for
 * picking programs to attach to an upload, chosen by an intent flag. initView sets up the
 * pull-to-refresh layout and the list, then loadPrograms sends an asynchronous request whose
 * callback gets the web programs and the view model, and showPrograms builds a fresh adapter from
 * a delivered list. The forUpload flag, read in setupToolbar, is shared by the toolbar buttons,
 * the adapter and row-click handling. In picking mode the toolbar check button returns the ticked
 * programs to the caller and closes the screen.
 */
package au.com.dortelio.ui.curriculum

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerDecoration as DividerLineDecoration
import listener.ItemClickListener
import api.ApiClient
import programs.CurriculumView
import programs.CurriculumViewModel
import programs.DiaryAdapter
import programs.ProgramLoadCallback
import ids.ViewIds
import utils.AppPrefs
import utils.ChildProfileNavigator

class CurriculumActivity : BaseViewModelActivity<CurriculumView, CurriculumViewModel>(), CurriculumView, ItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays null until showPrograms runs, in which case returnSelectedPrograms puts a null list in
     * the result.
     */
    var adapter: DiaryAdapter? = null
    /**
     * Set from the intent in setupToolbar, and passed to each adapter that showPrograms creates.
     */
    var forUpload: Boolean = false

    override fun getLayoutId(): Int {
        // Inflates a probe layout only to see whether the resolved layout contains the
        // layout_tablet view; only then is free rotation allowed, otherwise the orientation is
        // left unchanged.
        val layoutTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        if (layoutTablet.findViewById<View>(R.id.layout_tablet) != null) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        return R.layout.activity_curriculum_program
    }

    override fun getViewModelClass(): Class<CurriculumViewModel> {
        return CurriculumViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        // The !! throws if the content layout has no refresh layout with this id.
        findViewById<SwipeRefreshLayout>(ViewIds.curriculum_program_rl)!!.setOnRefreshListener(this)
        val rv: RecyclerView? = findViewById(ViewIds.curriculum_program_rv)
        val manager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        rv?.apply {
            setHasFixedSize(true)
            layoutManager = manager
            addItemDecoration(DividerLineDecoration(this@CurriculumActivity, R.drawable.divider_line_8dp))
        }
        loadPrograms()
    }

    override fun returnSelectedPrograms() {
        val intent = Intent()
        var diaryEntities: ArrayList<BaseEntity>? = null
        if (adapter != null) {
            // With an adapter present, the result is an empty list rather than null, even when
            // nothing is ticked.
            diaryEntities = ArrayList<BaseEntity>()

            if (adapter!!.originalList != null)
                for (item: BaseEntity in adapter!!.dataList as List<BaseEntity>) {
                    val diaryEntity = item as DiaryEntity
                    if (diaryEntity.isChecked) diaryEntities.add(diaryEntity)
                }
        }
        // Shares its key with the boolean flag read in setupToolbar, but here carries the list;
        // for example, three rows with two ticked return a list of two DiaryEntity items.
        intent.putExtra("intent_program_for_upload", diaryEntities)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun loadPrograms() {
        // Clears the pull-to-refresh spinner at once, so progress is shown through showLoading
        // instead.
        findViewById<SwipeRefreshLayout>(ViewIds.curriculum_program_rl)!!.isRefreshing = false
        // May be null when the caller sent no web programs; it is handed unchanged to the
        // callback.
        val webPrograms = intent.getSerializableExtra("intent_web_custom_program") as List<DiaryEntity>?
        val viewModel = this.viewModel
        val filter = "latest"
        viewModel.view?.showLoading()
        val apiService = ApiClient().service
        // Missing preferences become empty strings, and the request is still sent with them.
        val centreId = AppPrefs.instance?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.instance?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.instance?.getString("pref_user_tkn", "") ?: ""
        apiService.getCurriculumDiary(centreId, userId, token, filter).enqueue(ProgramLoadCallback(webPrograms, viewModel))
    }

    override fun showPrograms(programs: List<DiaryEntity>) {
        val forPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)
        val userType = AppPrefs.instance?.getString("pref_user_type", "") ?: ""
        // Only staff users outside public mode can check programs
        val isCheckEnabled = !forPublic && userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
        // A new adapter is built on each delivery, so ticks made before a refresh are not carried
        // over.
        adapter = DiaryAdapter(this@CurriculumActivity, programs, isCheckEnabled, forUpload, forPublic)
        val rv = findViewById<RecyclerView>(ViewIds.curriculum_program_rv)
        rv.adapter = adapter
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val diaryEntity = item as DiaryEntity
        // The post link works in both modes: a program with id 42 opens the main screen with the
        // timeline filter programid_42.
        if (view.id == R.id.item_curriculum_tv_post) {
            val filter = "programid_" + diaryEntity.id
            val intent = Intent(this@CurriculumActivity, MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", filter)
            startActivity(intent)
        } else if (!forUpload) {
            val forPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)

            // A non-null custom value routes through the navigator, and the title!! throws if the
            // title is null.
            if (diaryEntity.custom != null) {
                ChildProfileNavigator.openCustomProgram(this@CurriculumActivity, diaryEntity.title!!, diaryEntity.id, forPublic)
            } else {
                // Read before the local intent below is declared, so this and forPublic come from
                // the activity's own intent.
                val showCheck = intent.getBooleanExtra("intent_program_show_check", false)
                val programId = diaryEntity.id
                val intent = Intent(this@CurriculumActivity, ProgramDetailActivity::class.java)
                intent.putExtra("intent_program_detail", programId)
                intent.putExtra("intent_program_show_check", showCheck)
                intent.putExtra("intent_program_from_public_mode", forPublic)
                startActivity(intent)
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        forUpload = intent.getBooleanExtra("intent_program_for_upload", false)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)!!.setText(R.string.curriculum_program)
        val toolbarLeftBtn = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        toolbarLeftBtn!!.setImageResource(R.drawable.ic_action_back)
        if (forUpload) {
            val toolbarRightBtn = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
            toolbarRightBtn!!.setImageResource(R.drawable.ic_action_check)
        } else {
            // INVISIBLE hides the button but keeps its layout space.
            findViewById<ImageButton>(ViewIds.toolbar_btn_right)!!.visibility = View.INVISIBLE
        }
    }

    override fun onRefresh() {
        // A refresh repeats the full load, so the list and its adapter are replaced.
        loadPrograms()
    }

    /** The check button, shown only when programs are picked for a post, hands the ticked ones back. */
    override fun onToolbarRightClick() {
        if (forUpload) returnSelectedPrograms()
    }

}
