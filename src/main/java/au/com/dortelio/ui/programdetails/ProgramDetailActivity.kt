/*
 * Shows one program loaded by id and lets staff write an evaluation for any of its groups.
 * initView attaches the activity as the presenter's view, then asks the presenter to load the
 * program; showProgram fills the title, the description and a one-line-per-group list. Tapping a
 * group opens the evaluation dialog when canEvaluate allows it. The dialog's media and OK buttons
 * are handed to click dispatchers that hold this activity. Picked media come back through
 * onActivityResult into mediaList and the open dialogView, and onEvaluationSubmitted reports
 * success.
 */
package au.com.dortelio.ui.programdetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.UploadDialogHelper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import ids.ViewIds
import programs.ProgramPresenter
import programs.ProgramView
import utils.AppPrefs
import app.preview.ClickDispatcher as AttachMediaClickListener
import app.ui.clicks.ClickDispatcher as EvaluationSubmitListener

/**
 * One curriculum program (plainest form): its title, description and groups (extra
 * intent_program_detail is the program id). Staff tap a group to write an evaluation of it, with
 * media picked through CameraActivity (request 108); ClickDispatcher type 9 sends it.
 */
class ProgramDetailActivity : BaseViewModelActivity<ProgramView, ProgramPresenter>(), ProgramView {

    /**
     * Set by showProgram only when a program arrives; after a null result it keeps whatever it
     * held before.
     */
    @JvmField
    var program: ProgramEntity? = null

    /** The evaluation dialog's view while it is open. */
    @JvmField
    var dialogView: View? = null

    /** Media picked for the evaluation (what CameraActivity returned). */
    @JvmField
    var mediaList: ArrayList<MediaEntity>? = null

    /** Media picked before, handed back to CameraActivity. */
    @JvmField
    var selectedMedia: ArrayList<MediaEntity>? = null

    /**
     * Created with the activity; no code in this class shows or dismisses it.
     */
    @JvmField
    val loadingView: DialogFragment = UploadDialogHelper()

    override fun getLayoutId(): Int = R.layout.activity_program_detail

    override fun getViewModelClass(): Class<ProgramPresenter> = ProgramPresenter::class.java

    fun getPresenter(): ProgramPresenter = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Attaching before loadProgram lets the presenter answer through showProgram on this
        // activity.
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.curriculum_program)
        (findCachedViewById(ViewIds.program_detail_rv) as RecyclerView).layoutManager = LinearLayoutManager(this)
        // getStringExtra returns null when the extra is absent, and that null goes to loadProgram
        // unchanged.
        viewModel.loadProgram(intent.getStringExtra("intent_program_detail"))
    }

    override fun showProgram(program: ProgramEntity?) {
        // On a null result the earlier program and views stay as they were; only the toast
        // appears.
        if (program == null) {
            showToastResource(R.string.something_went_wrong)
            return
        }
        // A null programs list below gives an empty group list rather than an error.
        this.program = program
        (findCachedViewById(ViewIds.program_detail_tv_title) as TextView).text = program.title
        (findCachedViewById(ViewIds.program_detail_tv_description) as TextView).text = program.description
        (findCachedViewById(ViewIds.program_detail_rv) as RecyclerView).adapter = GroupAdapter(program.programs ?: emptyList())
    }

    /** Evaluations are written by staff only, and not in the public (kiosk) mode. */
    fun canEvaluate(): Boolean {
        // Example: type "staff" without the public-mode extra gives true; "Parent" in any case, a
        // missing type or the public-mode extra set to true gives false.
        val userType = AppPrefs.getString("pref_user_type", "")
        return !intent.getBooleanExtra("intent_program_from_public_mode", false) &&
                userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
    }

    fun showEvaluationDialog(group: ProgramEntity.Program) {
        // Each dialog starts with no media carried over from one opened for another group.
        mediaList = null
        selectedMedia = null
        // Inflated without a parent because the dialog supplies the container through setView.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_program_evaluation, null)
        dialogView = view
        view.findViewById<View>(ViewIds.dialog_program_evaluation_btn_media).setOnClickListener(AttachMediaClickListener(this))
        val dialog = AlertDialog.Builder(this)
            .setTitle(group.groupTitle ?: group.title)
            .setView(view)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The positive button exists only after show(), so its listener can be replaced only here;
        // the builder's default would dismiss the dialog on every tap.
        dialog.show()
        // The dialog closes only when the evaluation passes (ClickDispatcher type 9).
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(EvaluationSubmitListener(this, dialog, group))
    }

    override fun onEvaluationSubmitted() {
        showToastResource(R.string.msg_post_success)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed media pick is taken; a cancelled pick keeps the earlier lists and
        // count.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The cast is unchecked; a missing extra makes mediaList null and the count reads 0.
            // selectedMedia is the same list object.
            mediaList = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?
            selectedMedia = mediaList
            (dialogView?.findViewById(ViewIds.dialog_program_evaluation_tv_media) as TextView?)?.text =
                (mediaList?.size ?: 0).toString()
        }
    }

    inner class GroupAdapter(private val groups: List<ProgramEntity.Program>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            (holder.itemView as TextView).text = group.groupTitle ?: group.title
            // canEvaluate is checked on each tap, so a tap does nothing for parents or in public
            // mode.
            holder.itemView.setOnClickListener {
                if (canEvaluate()) showEvaluationDialog(group)
            }
        }
    }

    companion object {
        /** Request code of the media pick (CameraActivity), as app.preview.ClickDispatcher starts it. */
        const val REQUEST_CODE = 108
    }
}
