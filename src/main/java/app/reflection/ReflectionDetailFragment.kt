/*
 * Shows a single ReflectionEntity on a detail screen and lets its author or a listed team member
 * open it for editing. The entity comes first from the fragment arguments in onInitViews and later
 * from the edit screen's result; both go through showReflection, which fills each view and shows
 * or hides it. Views are found through a per-fragment cache that is cleared when the view is
 * destroyed. setupToolbarListeners hides the right toolbar button, showReflection shows it as an
 * edit button for permitted users, and navigateByDeviceType opens ReflectionActivity with request
 * code 1.
 */
package app.reflection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.TitleCallback
import app.base.BaseFragment
import ids.ViewIds
import observation.ObservationDetailFragment
import utils.AppPrefs
import app.rx.Consumers
import app.rxview.ViewObservable
import app.tasks.ReflectionRunnable
import au.com.dortelio.entity.ReflectionEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.MediaView
import members.MemberAdapter

class ReflectionDetailFragment : BaseFragment() {
    var presenter: ObservationDetailFragment? = null
    /**
     * Maps view ids to views found in the current layout. It must be emptied when the view is
     * destroyed, or views from an old layout would be returned.
     */
    val viewCache5 = mutableMapOf<Int, View>()
    var reflection: ReflectionEntity? = null
    @JvmField var memberAdapter: MemberAdapter? = null

    @SuppressLint("CheckResult")
    override fun onInitViews() {
        // The argument must be present. A missing value makes the non-null cast to
        // ReflectionEntity throw.
        showReflection((arguments?.getSerializable("BUNDLE_REFLECTION_DETAIL") as ReflectionEntity))
    }

    @SuppressLint("CheckResult")
    fun showReflection(reflection: ReflectionEntity) {
        // Loading is shown first, and this method never hides it. The ReflectionRunnable posted at
        // the end receives this fragment and the entity.
        showLoading()
        this.reflection = reflection
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        // The author, matched by staffId, or any user id listed in teamMembers gets the edit icon
        // on the right toolbar button. For example, a user matching only the second team member
        // still gets it. No branch hides the button again, so anyone else keeps whatever state it
        // already had.
        if (userId == reflection.staffId) {
            (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_edit)
        } else if ((reflection.teamMembers != null && reflection.teamMembers!!
                .isNotEmpty() && reflection.teamMembers!!.any { tId ->
                userId == tId
            })
        ) {
            (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_edit)
        }
        (findViewCached(ViewIds.reflection_detail_tv_title) as CustomTextView).text = reflection.title
        (findViewCached(ViewIds.reflection_detail_tv_reflection) as CustomTextView).text =
            reflection.reflection
        (findViewCached(ViewIds.reflection_detail_tv_date) as CustomTextView).text =
            reflection.dateAdded.getDateString("'Date: 'MMM dd, yyyy")
        // With no else branch, an empty managersFeedback leaves the feedback label and text at
        // whatever visibility they already had.
        if (reflection.managersFeedback.length > 0) {
            (findViewCached(ViewIds.reflection_detail_lb_feedback) as CustomTextView).setVisibility(
                View.VISIBLE
            )
            (findViewCached(ViewIds.reflection_detail_tv_feedback) as CustomTextView).setVisibility(
                View.VISIBLE
            )
            (findViewCached(ViewIds.reflection_detail_tv_feedback) as CustomTextView).text =
                reflection.managersFeedback
        }
        // The type line is the reflection_type string, then a colon and a space, then the type. A
        // null or empty type leaves the line's visibility unchanged.
        if (!reflection.reflectionType.isNullOrEmpty()) {
            (findViewCached(ViewIds.reflection_detail_tv_type) as CustomTextView).setVisibility(
                View.VISIBLE
            )
            (findViewCached(ViewIds.reflection_detail_tv_type) as CustomTextView).text = String.format(
                "%s: %s",
                getString(R.string.reflection_type),
                reflection.reflectionType
            )
        }
        (findViewCached(ViewIds.reflection_details_imv_draft) as ImageView).visibility =
            if (reflection.isDraft) View.VISIBLE else View.GONE
        // With team members present, the member label and list are shown. The title view is then
        // invalidated and re-laid out after the subscription is made.
        if (reflection.teamMembers != null && !reflection.teamMembers.isNullOrEmpty()) {
            (findViewCached(ViewIds.reflection_detail_lb_member) as CustomTextView).setVisibility(
                View.VISIBLE
            )
            (findViewCached(ViewIds.reflection_detail_rv_member) as RecyclerView).visibility =
                View.VISIBLE
            // TitleCallback receives the title view's emission, delayed by 1 unit, together with
            // the entity. Errors and completion go to the shared Consumers handlers.
            ViewObservable(
                (findViewCached(ViewIds.reflection_detail_tv_title) as CustomTextView)
            )
                .delay(1L)
                .subscribe(
                    TitleCallback(
                        this,
                        reflection
                    ),
                    Consumers.onError,
                    Consumers.onComplete
                )
            (findViewCached(ViewIds.reflection_detail_tv_title) as CustomTextView).invalidate()
            (findViewCached(ViewIds.reflection_detail_tv_title) as CustomTextView).requestLayout()
        } else {
            (findViewCached(ViewIds.reflection_detail_lb_member) as CustomTextView).setVisibility(
                View.GONE
            )
            (findViewCached(ViewIds.reflection_detail_rv_member) as RecyclerView).visibility =
                View.GONE
        }
        // The media view is filled only when there are URLs. Otherwise the media label and view
        // are hidden.
        if (!reflection.mediaUrls.isNullOrEmpty()) {
            (findViewCached(ViewIds.reflection_detail_lb_media) as CustomTextView).visibility =
                View.VISIBLE
            (findViewCached(ViewIds.reflection_detail_mv_media) as MediaView).setVisibility(
                View.VISIBLE
            )
            (findViewCached(ViewIds.reflection_detail_mv_media) as MediaView).setMedia(
                getBaseActivity(),
                reflection.mediaUrls!!,
                null
            )
        } else {
            (findViewCached(ViewIds.reflection_detail_lb_media) as CustomTextView).visibility =
                View.GONE
            (findViewCached(ViewIds.reflection_detail_mv_media) as MediaView).setVisibility(
                View.GONE
            )
        }
        // ReflectionRunnable runs on the main thread 200 ms later, after every view above has
        // already been filled.
        Handler(Looper.getMainLooper()).postDelayed(
            ReflectionRunnable(
                this,
                reflection
            ), 200
        )
    }

    /**
     * The cache is cleared after the base teardown, so no view from the destroyed layout is handed
     * out later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache5.clear()
    }

    // Looks a view up once and keeps it for later calls
    override fun findViewCached(viewId: Int): View? =
        viewCache5[viewId] ?: view?.findViewById<View>(viewId)?.also {
            // Only views that were found are stored. A missing id, or a fragment with no view,
            // returns null and is looked up again on the next call.
            viewCache5[viewId] = it
        }

    override fun clearViewCache() {
        viewCache5.clear()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_reflection_detail
    }

    /**
     * Going back only clears the activity's loading state.
     */
    override fun onBackAction() {
        this.setActivityLoading(false)
    }

    /**
     * The right button stays invisible until showReflection finds that the current user may edit.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        (findViewCached(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findViewCached(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findViewCached(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.reflection)
    }

    /**
     * Does nothing until showReflection has stored an entity. The entity is sent to
     * ReflectionActivity under "intent_program_detail" with request code 1.
     */
    override fun navigateByDeviceType() {
        reflection?.let {
            startActivityForResult(
                Intent(getBaseActivity(), ReflectionActivity::class.java).apply {
                    putExtra(
                        "intent_program_detail",
                        it
                    )
                },
                1
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, whatever the request code. An OK result that
        // carries a ReflectionEntity under the same key redraws the whole screen through
        // showReflection.
        if (resultCode != Activity.RESULT_OK) return
        data?.getSerializableExtra("intent_program_detail")
            ?.let {
                showReflection((it as ReflectionEntity))
            }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
