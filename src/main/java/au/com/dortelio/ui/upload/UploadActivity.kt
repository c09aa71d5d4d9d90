/*
 * Builds one post, new or edited, from form fields, tag selections returned by other screens and a
 * media list, then hands it to FileUploadService. initView first shows or hides rows from AppPrefs
 * flags and the user type. It then fills the form from the MediaEntity in the intent when editing,
 * or from draft prefs when not. onActivityResult writes each returned selection into a field and
 * refreshes that row's counter, while DraftTextWatcher copies typed text into prefs for new posts.
 * validateAndSubmit checks the media and calls submitPost, which packs everything into an
 * UploadRequest and starts the service; onLoading, onProgress and onUploadFinished then drive the
 * progress dialog. The tag of upload_tv_tag holds the child ids, the tag of upload_tv_portfolio
 * holds the portfolio value, and TaggedUsers.users is a shared list that this class resets, fills
 * and clears.
 */
package au.com.dortelio.ui.upload

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.TimePicker
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.main.MainActivity
import callback.ValidationCallback
import comment.CommentOffListener
import app.calendar.DialogClickHandler
import app.boardcard.ActivityDismissListener
import kotlinx.android.synthetic.main.activity_upload.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import app.ui.menu.MultiMenuClickListener
import app.animation.UploadDialogHelper
import upload.UploadResultReceiver
import app.upload.PortfolioDraft
import app.upload.TouchListener
import app.upload.UploadActionClickListener
import upload.UploadRequest
import app.upload.UploadTagClickListener
import app.upload.UploadView
import utils.AppPrefs
import utils.ImageLoader as FormDialogType
import utils.MediaValidator
import utils.TaggedUsers
import app.messaging.ConfirmDialogListener
import app.messaging.DismissDialogListener
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements UploadView itself and attaches itself to the view model in initView. The fields below
 * hold the selections that submitPost reads when it builds the request.
 */
class UploadActivity : BaseViewModelActivity<UploadView, PortfolioDraft>(), UploadView {
    /**
     * Read from the intent in initView. When true the form is filled from media, draft text is not
     * written to prefs, and a failed upload shows the update message.
     */
    var isEdit = false
    /**
     * Only read from the intent on the edit path. When true, submitPost sends an empty id instead
     * of media.id, and the related post becomes the one passed in.
     */
    var isExtend = false
    /**
     * Assigned only on the edit path, and read only under isEdit. Reading it when isEdit is false
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var media: MediaEntity
    var linkMedia: MediaEntity? = null
    /**
     * Filled from result 112 and passed to UploadRequest; a non-empty list also ticks the private
     * box.
     */
    var staffList: List<UserEntity>? = null
    /**
     * Null until media is picked (result 108) or preloaded from media.mediaUrl on edit.
     * MediaValidator checks it, and the service receives it as an extra.
     */
    var mediaList: MutableList<MediaEntity>? = null
    /**
     * The setter gets another JVM name because the generated setPrograms(ArrayList) would clash
     * with the fun setPrograms declared below, which has the same JVM signature.
     */
    @set:JvmName("assignPrograms") var programs: ArrayList<DiaryEntity>? = null
    /**
     * Built in initView around DoubleTapListener, whose double tap toggles the draft marker.
     */
    var gestureDetector: GestureDetector? = null
    /**
     * Starts as "". updateRelatedText shows zero for null or empty and one otherwise, and
     * submitPost sends it only while the related row is visible.
     */
    var relatedId: String? = ""
    /**
     * Each outcome list starts empty and is replaced as a whole, either by edit data or by an
     * activity result. aboriginalWays and phoenixCups add to the tagging count; the others each
     * drive their own counter. All six go to UploadRequest.
     */
    var phoenixCups: ArrayList<OutcomeEntity> = ArrayList()
    var aboriginalWays: ArrayList<OutcomeEntity> = ArrayList()
    var hashTags: ArrayList<OutcomeEntity> = ArrayList()
    var pillars: ArrayList<OutcomeEntity> = ArrayList()
    var koolKidz: ArrayList<OutcomeEntity> = ArrayList()
    var childGoals: ArrayList<OutcomeEntity> = ArrayList()
    /**
     * Progress dialog shown by onLoading, updated by onProgress and dismissed by hideLoading.
     */
    val uploadHelper: UploadDialogHelper = UploadDialogHelper()
    /**
     * Joined id strings from the tagging screen; "" means none. principleIds and kindyIds use ";"
     * and the rest use ",", and updateHashTagCount splits with the same delimiters.
     */
    var nqsIds: String = ""
    /**
     * Names joined with ", " by updateChildTags, sent as the second entry of the submit params.
     */
    var childNames: String = ""
    var learningIds: String = ""
    var theoristIds: String = ""
    var principleIds: String = ""
    var milestoneIds: String = ""
    var mtopIds: String = ""
    var kindyIds: String = ""

    override fun getViewModelClass() = PortfolioDraft::class.java
    /**
     * Public wrapper over the view cache lookup, for code that holds this activity.
     */
    fun findCachedView(id: Int): View? = findCachedViewById(id)
    override fun getLayoutId(): Int {
        // Resize mode shrinks the window when the keyboard opens, so the long form can still
        // scroll above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val view =
            LayoutInflater.from(this@UploadActivity).inflate(R.layout.layout_tablet, null)
        // The layout_tablet view is only found in the tablet variant of the layout
        if (view.findViewById<View>(R.id.layout_tablet) != null)
            // Lets the tablet layout turn to any orientation. Otherwise the orientation is left as
            // it was.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        return R.layout.activity_upload
    }

    /**
     * Wires listeners, applies feature flags and fills the form. The edit path returns early for a
     * missing post and for the extend case, and in both cases it skips the title cursor step at
     * the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewModel.attachView(this)
        // Both tags start as "" because submitPost and updateFilterVisibility cast them with as
        // String, and a null tag would make those casts throw.
        upload_tv_tag.tag = ""
        upload_tv_portfolio.tag = ""
        // Reset so that child tags left by an earlier screen do not carry over; the edit path
        // refills it below.
        TaggedUsers.users = ArrayList()
        gestureDetector = GestureDetector(this, DoubleTapListener())
        // Lets the upload dialog close this activity through ActivityDismissListener.
        uploadHelper.dismissListener = ActivityDismissListener(this)
        upload_edt_text.setOnTouchListener(touchListener)
        upload_edt_evaluation.setOnTouchListener(touchListener)
        upload_edt_observation.setOnTouchListener(touchListener)
        upload_sv_obs.setOnTouchListener(touchListener)
        upload_edt_where_to_next.setOnTouchListener(touchListener)
        upload_edt_title.setOnTouchListener(touchListener)
        upload_rl_tag.setOnClickListener(UploadTagClickListener(this, 0))
        upload_rl_staff.setOnClickListener(UploadActionClickListener(this, 5))
        upload_rl_related.setOnClickListener(UploadTagClickListener(this, 5))
        upload_rl_tagging.setOnClickListener(UploadActionClickListener(this, 6))
        upload_rl_7_pillars.setOnClickListener(UploadTagClickListener(this, 6))
        upload_rl_kbc.setOnClickListener(UploadActionClickListener(this, 7))
        upload_rl_hash_tag.setOnClickListener(UploadTagClickListener(this, 7))
        toolbar_btn_filter.setOnClickListener(UploadActionClickListener(this, 8))
        upload_rl_program.setOnClickListener(UploadTagClickListener(this, 8))
        upload_cb_private.setOnClickListener(UploadActionClickListener(this, 9))
        upload_rl_portfolio.setOnClickListener(UploadActionClickListener(this, 1))
        upload_tv_portfolio.setOnClickListener(UploadTagClickListener(this, 1))
        upload_ll_media.setOnClickListener(UploadActionClickListener(this, 2))
        upload_edt_date.setOnClickListener(UploadTagClickListener(this, 2))
        upload_edt_follow_up_date.setOnClickListener(UploadActionClickListener(this, 3))
        upload_edt_start.setOnClickListener(UploadTagClickListener(this, 3))
        upload_edt_end.setOnClickListener(UploadActionClickListener(this, 4))
        upload_rl_child_goal.setOnClickListener(UploadTagClickListener(this, 4))
        // Watchers are attached before any field is filled. The edit fill below does not reach
        // prefs because isEdit is already true by then, while the draft restore only writes the
        // same values back to their keys.
        upload_edt_date.addTextChangedListener(DraftTextWatcher(upload_edt_date))
        upload_edt_start.addTextChangedListener(DraftTextWatcher(upload_edt_start))
        upload_edt_end.addTextChangedListener(DraftTextWatcher(upload_edt_end))
        upload_edt_evaluation.addTextChangedListener(DraftTextWatcher(upload_edt_evaluation))
        upload_edt_where_to_next.addTextChangedListener(DraftTextWatcher(upload_edt_where_to_next))
        upload_edt_follow_up_date.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_follow_up_date
            )
        )
        upload_edt_text.addTextChangedListener(DraftTextWatcher(upload_edt_text))
        upload_edt_observation.addTextChangedListener(DraftTextWatcher(upload_edt_observation))
        upload_edt_post_title.addTextChangedListener(DraftTextWatcher(upload_edt_post_title))
        upload_edt_title.addTextChangedListener(DraftTextWatcher(upload_edt_title))
        // The private box starts from the stored default; loading an edited post overrides it.
        upload_cb_private.isChecked =
            AppPrefs.prefs?.getBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", false) ?: false
        val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
        // An empty user type counts as a parent. The same test decides staff-only behaviour in
        // setupToolbar, setPortfolio, updateChildTags and updateFilterVisibility.
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            upload_rl_hash_tag.visibility = View.GONE
            upload_rl_child_goal.visibility = View.GONE
            upload_rl_tagging.visibility = View.GONE
            upload_rl_portfolio.visibility = View.GONE
            upload_edt_post_title.visibility = View.GONE
            upload_cb_comment_off.visibility = View.GONE
            val canParentTagChild =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", false) ?: false
            if (!canParentTagChild) {
                upload_rl_tag.visibility = View.GONE
            }
            val parentTagStaff =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", false) ?: false
            if (parentTagStaff) {
                // This line only makes the staff row visible; the shown code never hides it.
                upload_rl_staff.visibility = View.VISIBLE
            }
        } else {
            val isPortfolio =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", false) ?: false
            if (!isPortfolio) {
                upload_rl_portfolio.visibility = View.GONE
            }
            val isKbcTag =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", false) ?: false
            if (isKbcTag) {
                upload_rl_kbc.visibility = View.VISIBLE
            }
            val isProgramFeature =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false)
                    ?: false
            if (isProgramFeature) {
                upload_rl_program.visibility = View.VISIBLE
            }
            val isPillars =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_SEVEN_PILLARS", false) ?: false
            if (isPillars) {
                upload_rl_7_pillars.visibility = View.VISIBLE
            }
            val isHashTag =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_FEATURE_HASH_TAG", false) ?: false
            if (isHashTag) {
                upload_rl_hash_tag.visibility = View.VISIBLE
            }
            val draftFeature =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false) ?: false
            if (draftFeature) {
                // The draft marker starts visible only when both the draft feature and
                // draft-by-default are on. submitPost reads the marker's visibility as the isDraft
                // flag.
                val draft =
                    AppPrefs.prefs?.getBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", false)
                        ?: false
                if (draft) {
                    upload_imv_draft.visibility = View.VISIBLE
                }
            }
            // The comment-off listener is attached only for staff, because the checkbox is hidden
            // for parents.
            upload_cb_comment_off.setOnCheckedChangeListener(CommentOffListener(this))
        }
        isEdit = intent.getBooleanExtra("intent_media_edit", false)
        if (isEdit) {
            // A missing post shows a message and closes the screen.
            val media = intent.getSerializableExtra("intent_upload") as MediaEntity?
            if (media == null) {
                showMessageRes(R.string.post_not_available)
                finish()
                return
            }
            this.media = media
            // relatedId is still "" at this point, so this only resets the related counter to
            // zero.
            updateRelatedText()
            if (!media.childrenIds.isNullOrEmpty()) {
                // Names come from one comma string and are paired with childrenIds by index. For
                // example, children "Ann,Ben" with ids [7, 9] gives users (7, Ann) and (9, Ben).
                val tagText = media.children!!
                val tagNames = tagText.split(",").toTypedArray()
                TaggedUsers.users = ArrayList()
                for (i in 0 until media.childrenIds.size) {
                    val userEntity = UserEntity()
                    userEntity.id = media.childrenIds[i]
                    userEntity.name = tagNames[i]
                    TaggedUsers.users.add(userEntity)
                }
                // Turns the rebuilt TaggedUsers list into the counter text, childNames and the id
                // tag.
                updateChildTags()
            }
            isExtend = intent.getBooleanExtra("intent_media_extend", false)
            // Extending starts a new post that links to this one. The return below means only the
            // child tags above carry over; the text, media and outcome tags below are not loaded.
            if (isExtend) {
                linkMedia = MediaEntity()
                linkMedia?.id = media.id
                relatedId = media.id
                // The link is shown by the post's title, or by its body text when the title is
                // null or empty.
                linkMedia!!.post = if (media.title.isNullOrEmpty()) {
                    media.post
                } else {
                    media.title
                }
                updateRelatedText()
                return
            }
            val isDraftEnable =
                AppPrefs.prefs?.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false) ?: false
            // Follows the stored draft flag here, overriding the visibility set earlier from the
            // draft-by-default flag.
            upload_imv_draft.visibility = if (isDraftEnable && media.isDraft) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The linked post is shown by its title when one exists and otherwise by its id.
            // relatedId then makes the counter show one and the row visible.
            if (media.linkTo != null) {
                linkMedia = MediaEntity()
                linkMedia?.id = media.linkTo
                linkMedia!!.post = media.linkTo
                linkMedia!!.post = media.linkToTitle ?: media.linkTo
                relatedId = media.linkTo
                updateRelatedText()
            }
            upload_edt_text.setText(media.post)
            upload_edt_post_title.setText(media.title)
            upload_cb_private.isChecked = media.isPrivate
            toolbar_btn_filter.isSelected = media.isAnnouncement
            upload_cb_comment_off.isChecked = media.isNoCommenting
            // Runs after isSelected is set, so the icon matches. updateFilterVisibility reads the
            // portfolio tag while it is still "", and setPortfolio below refreshes it again
            // through setPortfolioTag.
            updateAnnouncementIcon()
            updateFilterVisibility()
            // mediaUrl is a comma list, and each URL becomes an entry that is both thumbnail and
            // uploaded URL. For example, "a.jpg,b.mp4" yields two entries and the counter shows 2.
            if (!media.mediaUrl.isNullOrEmpty()) {
                if (mediaList == null) {
                    mediaList = ArrayList<MediaEntity>()
                }
                val mediaUrls: Array<String> =
                    media.mediaUrl!!.split(",").toTypedArray()
                upload_tv_pic.text = mediaUrls.size.toString()
                for (url in mediaUrls) {
                    val temp = MediaEntity()
                    temp.thumbnail = url
                    temp.uploadedUrl = url
                    temp.mediaType = FormDialogType.getMediaType(
                        url
                    )
                    mediaList!!.add(temp)
                }
            }
            if (media.principles != null) {
                // Each id list is joined with the delimiter that updateHashTagCount splits on, so
                // the counter matches the stored ids.
                principleIds = TextUtils.join(";", media.principles)
            }
            if (media.devMilestonesId != null) {
                milestoneIds = TextUtils.join(",", media.devMilestonesId)
            }
            if (media.theoristsId != null) {
                theoristIds = TextUtils.join(",", media.theoristsId)
            }
            if (media.nqsId != null) {
                nqsIds = TextUtils.join(",", media.nqsId)
            }
            if (media.outcomeIds != null) {
                learningIds = TextUtils.join(",", media.outcomeIds)
            }
            if (media.mtopOutcomesId != null) {
                // MTOP and kindy ids are loaded only when their feature flags are on; otherwise
                // the strings stay "".
                val isMtopTarget =
                    AppPrefs.prefs?.getBoolean("PREF_CONFIG_MTOP_OUTCOME", false) ?: false
                if (isMtopTarget) {
                    mtopIds = TextUtils.join(",", media.mtopOutcomesId)
                }
            }
            if (media.kindyOutcomes != null) {
                val isKindyOutcome =
                    AppPrefs.prefs?.getBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", false)
                        ?: false
                if (isKindyOutcome) {
                    kindyIds = TextUtils.join(";", media.kindyOutcomes)
                }
            }
            if (AppPrefs.prefs?.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false) ?: false) {
                // Stored ids are wrapped as OutcomeEntity(id), the same element type the tagging
                // screen returns.
                if (!media.aboriginalWay.isNullOrEmpty()) {
                    aboriginalWays = ArrayList()
                    val ids: List<String> = media.aboriginalWay
                    for (id in ids) {
                        aboriginalWays.add(OutcomeEntity(id))
                    }
                }
            }
            val isNakCup = AppPrefs.prefs?.getBoolean("PREF_CONFIG_PHOENIX_CUP", false) ?: false
            if (isNakCup) {
                if (!media.phoenixCups.isNullOrEmpty()) {
                    phoenixCups = ArrayList()
                    val ids: List<String> = media.phoenixCups
                    for (id in ids) {
                        phoenixCups.add(OutcomeEntity(id))
                    }
                }
            }
            // All inputs of the tagging count are set by this point: the seven id strings and the
            // aboriginal and phoenix cup lists.
            updateHashTagCount()
            val isPillars = AppPrefs.prefs?.getBoolean("PREF_CONFIG_SEVEN_PILLARS", false) ?: false
            if (isPillars) {
                if (!media.sevenPillars.isNullOrEmpty()) {
                    pillars = ArrayList()
                    val ids: List<String> = media.sevenPillars
                    for (id in ids) {
                        pillars.add(OutcomeEntity(id))
                    }
                    updatePillarCount()
                }
            }
            val isKbcTag = AppPrefs.prefs?.getBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", false) ?: false
            if (isKbcTag) {
                if (!media.koolkidz.isNullOrEmpty()) {
                    koolKidz = ArrayList()
                    val ids: List<String> = media.koolkidz
                    for (id in ids) {
                        koolKidz.add(OutcomeEntity(id))
                    }
                    updateKbcCount()
                }
            }
            val isHashTag = AppPrefs.prefs?.getBoolean("PREF_CONFIG_FEATURE_HASH_TAG", false) ?: false
            if (isHashTag) {
                if (!media.customTags.isNullOrEmpty()) {
                    hashTags = ArrayList()
                    val tags: List<String> = media.customTags
                    for (tag in tags) {
                        val entity: OutcomeEntity = OutcomeEntity()
                        // Hash tags carry their text in tag, and child goals (below) carry theirs
                        // in outcome, unlike the id-based lists above.
                        entity.tag = tag
                        hashTags.add(entity)
                    }
                    updateHashTagCountView()
                }
            }
            if (!media.childrenGoals.isNullOrEmpty()) {
                childGoals = ArrayList()
                val goals: List<String> = media.childrenGoals
                for (goal in goals) {
                    val entity: OutcomeEntity = OutcomeEntity()
                    entity.outcome = goal
                    childGoals.add(entity)
                }
                updateGarnoToCount()
            }
            val isPortfolioTag = AppPrefs.prefs?.getBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", false) ?: false
            if (isPortfolioTag) {
                if (media.portfolio != null) {
                    // For an observation-type portfolio this also loads the observation fields
                    // from media.
                    setPortfolio(media.portfolio)
                }
            }
            if (AppPrefs.prefs?.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false) ?: false) {
                programs = media.program
                setPrograms(programs)
            }
            // The calendar button appears only when editing.
            upload_imv_calendar.visibility = View.VISIBLE
            upload_imv_calendar.setOnClickListener(UploadActionClickListener(this, 0))
        } else {
            // Text and observation share one draft key, and so do the two titles. Values are
            // restored into the plain post fields, and setPortfolio then copies them into the
            // observation fields when the saved portfolio selects that layout.
            val post = AppPrefs.getString("pref_post_draft_text", "")
            val title = AppPrefs.getString("pref_post_draft_title", "")
            val start = AppPrefs.getString("pref_post_draft_start", "")
            val end = AppPrefs.getString("pref_post_draft_end", "")
            val date = AppPrefs.getString("pref_post_draft_observation_date", "")
            val evaluate = AppPrefs.getString("pref_post_draft_evaluation", "")
            val where = AppPrefs.getString("pref_post_draft_where_to_next", "")
            val follow = AppPrefs.getString("pref_post_draft_follow_up", "")
            val portfolio = AppPrefs.getString("pref_post_draft_portfolio", "")
            upload_edt_text.setText(post)
            upload_edt_post_title.setText(title)
            upload_edt_start.text = start
            upload_edt_end.text = end
            upload_edt_date.text = date
            upload_edt_evaluation.setText(evaluate)
            upload_edt_where_to_next.setText(where)
            upload_edt_follow_up_date.text = follow
            // A saved portfolio of "" gives staff the plain layout with a zero counter and an
            // empty tag.
            setPortfolio(portfolio)
        }
        // Puts the cursor at the end of any loaded title.
        upload_edt_post_title.setSelection(upload_edt_post_title.text!!.length)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_filter.setImageResource(R.drawable.ic_upload_announcement)
        // Staff see the announcement button at first; updateFilterVisibility can hide it again
        // later.
        val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
        if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)) {
            toolbar_btn_filter.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between the plain post layout and the observation layout. Parents get no change.
     * Null or empty shows the plain layout with a zero counter. Story, add-portfolio or
     * "Portfolio" also show the plain layout but count 1. Any other value shows the observation
     * layout.
     */
    fun setPortfolio(portfolio: String?) {
        val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            return
        }
        if (portfolio.isNullOrEmpty()) {
            upload_edt_text.visibility = View.VISIBLE
            upload_sv_obs.visibility = View.GONE
            upload_edt_post_title.visibility = View.VISIBLE
            upload_tv_portfolio.setText(R.string.zero)
        } else {
            // Compared with localized labels and with the literal "Portfolio", which is the value
            // setPortfolioTag stores for the add-portfolio label.
            if (portfolio == getString(R.string.portfolio_story) || portfolio == getString(R.string.portfolio_add_portfolio) || portfolio == "Portfolio") {
                upload_tv_portfolio.text = "1"
                // For a new post, text typed in the observation layout moves back into the plain
                // fields when the layout switches. Edits keep their fields as loaded.
                if (!isEdit) {
                    if (upload_edt_text.visibility == View.GONE) {
                        upload_edt_text.visibility = View.VISIBLE
                        upload_edt_post_title.visibility = View.VISIBLE
                        upload_sv_obs.visibility = View.GONE
                        upload_edt_text.setText(upload_edt_observation.text)
                        upload_edt_post_title.setText(upload_edt_title.text)
                    }
                }
            } else {
                upload_tv_portfolio.text = "1"
                upload_edt_text.visibility = View.GONE
                upload_edt_post_title.visibility = View.GONE
                upload_sv_obs.visibility = View.VISIBLE
                // When editing, the observation dates, times and notes come from media whatever
                // the current fields hold.
                if (isEdit) {
                    upload_edt_evaluation.setText(media.evaluation)
                    upload_edt_where_to_next.setText(media.whereToNext)
                    upload_edt_date.text = media.obDate
                    upload_edt_start.text = media.obStart
                    upload_edt_end.text = media.obEnd
                    upload_edt_follow_up_date.text = media.followUpDate
                    // The early return keeps the stored observation from being overwritten by the
                    // plain text copy below; the tag is still set.
                    if (!media.observation.isNullOrEmpty()) {
                        upload_edt_observation.setText(media.observation)
                        upload_edt_title.setText(media.title)
                        setPortfolioTag(portfolio)
                        return
                    }
                }
                // For a new post, or an edit with no stored observation, the plain text and title
                // carry over into the observation fields.
                upload_edt_observation.setText(upload_edt_text.text)
                upload_edt_title.setText(upload_edt_post_title.text)
            }
        }
        setPortfolioTag(portfolio)
    }

    /**
     * The add-portfolio label is stored as "Portfolio". Any other value is stored unchanged, and
     * the announcement button's visibility is refreshed, because that visibility depends on the
     * tag.
     */
    private fun setPortfolioTag(portfolio: String?) {
        if (portfolio == getString(R.string.portfolio_add_portfolio)) {
            upload_tv_portfolio.tag = "Portfolio"
        } else {
            upload_tv_portfolio.tag = portfolio
            updateFilterVisibility()
        }
    }

    override fun hideLoading() {
        // Any exception thrown while dismissing is caught and ignored, so callers such as
        // onUploadFinished carry on.
        try {
            uploadHelper.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * Rebuilds the child counter, names and id tag from TaggedUsers.users. For example, users (7,
     * Ann) and (9, Ben) give ids "7,9", names "Ann, Ben" and counter 2.
     */
    fun updateChildTags() {
        val tagIds = StringBuilder()
        val tagNames = StringBuilder()
        if (TaggedUsers.users.size != 0) {
            var dot: String = ""
            for (user in TaggedUsers.users) {
                // Ids are joined without the space that separates the names
                tagIds.append(dot.trim { it <= ' ' })
                tagIds.append(user.id)
                tagNames.append(dot)
                tagNames.append(user.name)
                dot = ", "
            }
            upload_tv_tag.text = "${TaggedUsers.users.size}"
            val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
            // Staff can set the related post and child goals once at least one child is tagged.
            if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)) {
                upload_rl_related.visibility = View.VISIBLE
                upload_rl_child_goal.visibility = View.VISIBLE
            }
        } else {
            upload_tv_tag.setText(R.string.zero)
            // With no children tagged, those rows are hidden only for a new post. When editing or
            // extending they stay as they are.
            if (!isExtend && !isEdit) {
                upload_rl_related.visibility = View.GONE
                upload_rl_child_goal.visibility = View.GONE
            }
        }
        childNames = tagNames.toString()
        // submitPost sends this id string as params[2] and also as the service's ids extra.
        upload_tv_tag.tag = tagIds.toString()
    }

    /**
     * Adds up every outcome tag for the tagging counter. For example, nqsIds "1,2", principleIds
     * "a;b;c" and one aboriginal way give 2 + 3 + 1 = 6.
     */
    fun updateHashTagCount() {
        var count = 0
        val ids = listOf(
            nqsIds to ",",
            learningIds to ",",
            theoristIds to ",",
            principleIds to ";",
            milestoneIds to ",",
            mtopIds to ",",
            kindyIds to ";"
        )

        ids.forEach { (id, delimiter) ->
            if (id.isNotEmpty()) {
                count += id.split(delimiter).size
            }
        }

        if (aboriginalWays.isNotEmpty()) {
            count += aboriginalWays.size
        }

        if (phoenixCups.isNotEmpty()) {
            count += phoenixCups.size
        }

        upload_tv_tagging.text = "$count"
    }

    /**
     * Routes each picker's result by request code, acting only on RESULT_OK except for a cancelled
     * 106. A list result that comes back null leaves the earlier selection unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                110 -> {
                    val list: ArrayList<OutcomeEntity>? =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                    if (list != null) {
                        hashTags = list
                        updateHashTagCountView()
                    }
                }

                113 -> {
                    val list: ArrayList<OutcomeEntity>? =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                    if (list != null) {
                        childGoals = list
                        updateGarnoToCount()
                    }
                }

                105 -> {
                    val list: ArrayList<OutcomeEntity>? =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                    if (list != null) {
                        koolKidz = list
                        updateKbcCount()
                    }
                }

                109 -> {
                    val list: ArrayList<OutcomeEntity>? =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                    if (list != null) {
                        pillars = list
                        updatePillarCount()
                    }
                }

                102 -> {
                    // Code 102 asserts that data is present and replaces all seven id strings,
                    // using "" for any missing extra. The two list extras replace their fields
                    // only when present.
                    nqsIds = (data!!.getStringExtra("intent_upload_tagging_nqs") ?: "")
                    learningIds = (data.getStringExtra("intent_upload_tagging_learning") ?: "")
                    theoristIds = (data.getStringExtra("intent_upload_tagging_theorists") ?: "")
                    principleIds = (data.getStringExtra("intent_upload_tagging_principles") ?: "")
                    milestoneIds = (data.getStringExtra("intent_upload_tagging_milestones") ?: "")
                    mtopIds = (data.getStringExtra("intent_upload_tagging_mtop") ?: "")
                    kindyIds = (data.getStringExtra("intent_upload_tagging_qld") ?: "")
                    val list: ArrayList<OutcomeEntity>? =
                        data.getSerializableExtra("intent_upload_tagging_aboriginal") as ArrayList<OutcomeEntity>?
                    if (list != null) {
                        aboriginalWays = list
                    }
                    val nakCups: ArrayList<OutcomeEntity>? =
                        data.getSerializableExtra("intent_upload_phoenix_cups") as ArrayList<OutcomeEntity>?
                    if (nakCups != null) {
                        phoenixCups = nakCups
                    }
                    updateHashTagCount()
                }

                101 -> {
                    // No extras are read here; updateChildTags rebuilds everything from the shared
                    // TaggedUsers.users.
                    updateChildTags()
                }

                111 -> {
                    // The related id comes back as a plain string under the same extra key that
                    // the list results use.
                    relatedId = data!!.getStringExtra("intent_tag_people")
                    updateRelatedText()
                }

                112 -> {
                    staffList = data?.getSerializableExtra("intent_tag_people") as List<UserEntity>?
                    if (staffList == null || staffList!!.isEmpty()) {
                        upload_tv_staff.setText(R.string.zero)
                    } else {
                        upload_tv_staff.text = staffList!!.size.toString()
                        // Tagging any staff member ticks the private box.
                        upload_cb_private.isChecked = true
                    }
                }

                106 -> {
                    val list: ArrayList<DiaryEntity>? =
                        data!!.getSerializableExtra("intent_program_for_upload") as ArrayList<DiaryEntity>?
                    setPrograms(list)
                }

                108 -> {
                    mediaList =
                        data!!.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>?
                    upload_tv_pic.text = (if (mediaList == null) "0" else mediaList!!.size).toString()
                    updateChildTags()
                }
            }
        } else if (requestCode == 106) {
            // Reset programs when the program selection is cancelled
            setPrograms(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard of whichever view has focus, so it does not stay open over the next
        // screen.
        val view = currentFocus
        if (view != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * On success, clears the shared child tags and restarts MainActivity as a new task with the
     * old stack cleared, then closes this screen. On failure, an edit always shows the update
     * message, while a new post shows the service's error, or the generic upload message when that
     * is null or empty.
     */
    override fun onUploadFinished(success: Boolean, error: String?) {
        hideLoading()
        if (success) {
            TaggedUsers.users.clear()
            showMessageRes(R.string.msg_post_success)
            viewModel.onUploadSuccess()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            this.finishUploadView()
            finish()
        } else {
            var errorMsg = error
            if (isEdit) {
                errorMsg = getString(R.string.update_fails)
            } else if (errorMsg.isNullOrEmpty()) {
                errorMsg = getString(R.string.upload_fails)
            }
            showError(errorMsg!!)
        }
    }

    /**
     * Asks before leaving. The confirm choice is handled by DialogClickHandler, and the back
     * button routes here.
     */
    override fun showCancelDialog() {
        val title = getString(R.string.title_upload)
        val msg = getString(R.string.cancel_post)
        val confirmText = getString(R.string.ok)
        val cancelText = getString(R.string.cancel)
        FormDialogType.showDialog(
            this@UploadActivity,
            title,
            msg,
            confirmText,
            cancelText,
            DialogClickHandler(this),
            null,
            true
        )
    }

    /**
     * A property initializer, so it is created while the activity is constructed and is ready when
     * initView attaches it to the text fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    val touchListener = TouchListener(this)

    /**
     * Each double tap flips the draft marker between visible and gone, and so flips the isDraft
     * flag that submitPost reads. It returns true to consume the event.
     */
    inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val draftVisible: Int = upload_imv_draft.visibility
            if (draftVisible == View.VISIBLE) {
                upload_imv_draft.visibility = View.GONE
            } else {
                upload_imv_draft.visibility = View.VISIBLE
            }
            return true
        }
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    /** The toolbar's send button. */
    override fun onToolbarRightClick() = validateAndSubmit()

    /**
     * Maps each watched view id to a draft pref key. The text/observation pair and the two title
     * fields share keys, so either layout writes the same draft slot.
     */
    inner class DraftTextWatcher(private val view: TextView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Setting text in code also triggers this. The field clearing in submitPost therefore
        // writes empty values into these keys for a new post.
        override fun afterTextChanged(s: Editable?) {
            when (view.id) {
                R.id.upload_edt_text, R.id.upload_edt_observation -> {
                    saveDraftField("pref_post_draft_text", s.toString())
                }

                R.id.upload_edt_start -> {
                    saveDraftField("pref_post_draft_start", s.toString())
                }

                R.id.upload_edt_end -> {
                    saveDraftField("pref_post_draft_end", s.toString())
                }

                R.id.upload_edt_date -> {
                    saveDraftField("pref_post_draft_observation_date", s.toString())
                }

                R.id.upload_edt_evaluation -> {
                    saveDraftField("pref_post_draft_evaluation", s.toString())
                }

                R.id.upload_edt_where_to_next -> {
                    saveDraftField("pref_post_draft_where_to_next", s.toString())
                }

                R.id.upload_edt_follow_up_date -> {
                    saveDraftField("pref_post_draft_follow_up", s.toString())
                }

                R.id.upload_edt_post_title, R.id.upload_edt_title -> {
                    saveDraftField("pref_post_draft_title", s.toString())
                }
            }
        }

        private fun saveDraftField(key: String, value: String) {
            // Draft prefs are written only for new posts, so editing never overwrites a saved
            // draft.
            if (!isEdit) {
                AppPrefs.putString(key, value)
            }
        }
    }

    /**
     * The post text is required only in the plain layout; the observation layout skips that check.
     * MediaValidator then reports on mediaList.
     */
    override fun validateAndSubmit() {
        if (FormDialogType.validateField(upload_edt_text) || upload_sv_obs.visibility == View.VISIBLE) {
            MediaValidator().validate(
                mediaList, object : ValidationCallback {
                    override fun onResult(
                        isValid: Boolean,
                        msgId: Int
                    ) {
                        // A positive message id stops the submit and shows a dialog. A cancel
                        // button appears only when isValid is true, and isValid is also passed to
                        // ConfirmDialogListener. With no message, the post goes straight to
                        // submitPost.
                        if (msgId > 0) {
                            val title = this@UploadActivity.getString(R.string.title_upload)
                            val message = this@UploadActivity.getString(msgId)
                            val negativeLabel =
                                if (isValid) this@UploadActivity.getString(R.string.cancel) else ""

                            FormDialogType.showDialog(
                                activity = this@UploadActivity,
                                title = title,
                                message = message,
                                positiveLabel = this@UploadActivity.getString(R.string.ok),
                                negativeLabel = negativeLabel,
                                positiveListener = ConfirmDialogListener(
                                    isValid,
                                    this@UploadActivity
                                ),
                                negativeListener = if (isValid) DismissDialogListener.dismissOnly else null,
                                forceHorizontal = false
                            )
                            return
                        }
                        submitPost()
                    }
                }
            )
        }
    }

    fun submitPost() {
        // Only a plain edit sends the existing id; a new or extended post sends "".
        val id = if (isEdit && !isExtend) media.id else ""
        // Clear the fields of the layout that is not in use
        if (upload_edt_text.visibility == View.GONE) {
            upload_edt_text.setText("")
            upload_edt_post_title.setText("")
        } else {
            upload_edt_date.text = ""
            upload_edt_end.text = ""
            upload_edt_start.text = ""
            upload_edt_title.setText("")
            upload_edt_evaluation.setText("")
            upload_edt_observation.setText("")
            upload_edt_where_to_next.setText("")
            upload_edt_follow_up_date.text = ""
        }
        val uploadViewModel = viewModel
        val calendar = upload_edt_calendar.text.toString()
        val isPrivate = upload_cb_private.isChecked
        // The announcement counts only while its button is visible. A selected button that
        // updateFilterVisibility has hidden is not sent.
        val isAnnouncement =
            toolbar_btn_filter.visibility == View.VISIBLE && toolbar_btn_filter.isSelected
        // The draft flag is the visibility of the draft marker, not a checkbox.
        val isDraft = upload_imv_draft.visibility == View.VISIBLE
        val isCommentOff = upload_cb_comment_off.isChecked
        // A related id held while the row is hidden is dropped.
        val related = if (upload_rl_related.visibility == View.VISIBLE) relatedId ?: "" else ""
        // The array is positional: UploadRequest gets each value by its index, and index 2 (the
        // child ids) is also sent to the service separately.
        val params = arrayOf(
            upload_edt_text.text.toString(),
            childNames,
            upload_tv_tag.tag as String,
            learningIds,
            upload_tv_portfolio.tag as String,
            nqsIds,
            upload_edt_title.text.toString(),
            upload_edt_date.text.toString(),
            upload_edt_start.text.toString(),
            upload_edt_end.text.toString(),
            upload_edt_observation.text.toString(),
            upload_edt_evaluation.text.toString(),
            upload_edt_where_to_next.text.toString(),
            upload_edt_follow_up_date.text.toString(),
            theoristIds,
            milestoneIds,
            principleIds,
            mtopIds,
            kindyIds,
            upload_edt_post_title.text.toString(),
            related
        )
        // Both cancel flags are cleared before the service starts, so a cancel left over from an
        // earlier upload does not stop this one.
        uploadViewModel.isCancelled = false
        val receiver = UploadResultReceiver(Handler(Looper.getMainLooper()))
        receiver.listener = UploadRequest(
            uploadViewModel,
            id,
            calendar,
            isPrivate,
            isAnnouncement,
            isDraft,
            isCommentOff,
            phoenixCups,
            aboriginalWays,
            hashTags,
            pillars,
            koolKidz,
            staffList,
            programs,
            childGoals,
            params
        )
        uploadViewModel.view?.onLoading()
        FileUploadService.cancelled = false
        val intent = Intent(this, FileUploadService::class.java)
        intent.putExtra("intent_upload_service_ids", params[2])
        intent.putExtra("intent_upload_service_receiver", receiver)
        // The media list may be null when nothing was picked.
        intent.putExtra("intent_upload_service_medias", mediaList as Serializable?)
        startService(intent)
    }

    override fun onLoading() {
        // The isAdded check stops a second call from showing the dialog again while it is up.
        if (!uploadHelper.isAdded) {
            uploadHelper.show(supportFragmentManager, "")
        }
    }

    override fun onProgress(displayProgress: Int) {
        uploadHelper.updateProgress(displayProgress)
    }

    fun updateKbcCount() {
        upload_tv_kbc.text = (koolKidz.size).toString()
    }

    /**
     * The announcement button is offered only to staff, for a public post with no portfolio.
     */
    fun updateFilterVisibility() {
        // The cast relies on the tag never being null. For example, staff with the private box
        // unticked and tag "" see the button, while tag "Portfolio" hides it.
        val portfolio = upload_tv_portfolio.tag as String
        val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
        val isStaff = userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
        if (isStaff && !upload_cb_private.isChecked && portfolio.isEmpty()) {
            toolbar_btn_filter.visibility = View.VISIBLE
        } else {
            toolbar_btn_filter.visibility = View.GONE
        }
    }

    fun updateGarnoToCount() {
        upload_tv_child_goal.text = (childGoals.size).toString()
    }

    fun updateHashTagCountView() {
        upload_tv_hash_tag.text = (hashTags.size).toString()
    }

    fun updatePillarCount() {
        upload_tv_7_pillars.text = (pillars.size).toString()
    }

    fun setPrograms(list: ArrayList<DiaryEntity>?) {
        // Assigns through the renamed property setter. A null or empty list shows zero.
        programs = list
        if (programs == null || programs!!.isEmpty()) {
            upload_tv_program.setText(R.string.zero)
        } else {
            upload_tv_program.text = (programs!!.size).toString()
        }
    }

    fun updateRelatedText() {
        // The row is forced visible only when editing or extending. For new posts, updateChildTags
        // decides its visibility.
        if (relatedId.isNullOrEmpty()) {
            upload_tv_related.setText(R.string.zero)
        } else {
            upload_tv_related.setText(R.string.one)
            if (isExtend || isEdit) {
                upload_rl_related.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes a zero-padded 24-hour time, so hour 9, minute 5 becomes "09:05". That is the same
     * HH:mm pattern showTimePicker parses back.
     */
    private class TimePickListener internal constructor(private val view: TextView) :
        TimePickerDialog.OnTimeSetListener {

        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            this.view.text = String.format("%02d:%02d", *arrayOf(hourOfDay, minute))
        }
    }

    private class DatePickListener internal constructor(private val view: TextView) :
        DatePickerDialog.OnDateSetListener {

        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            // DatePicker months start at 0, so month 0 is written as "01"; the text matches the
            // yyyy-MM-dd pattern that showDatePicker parses.
            this.view.text = String.format("%04d-%02d-%02d", *arrayOf(year, month + 1, day))
        }
    }

    /**
     * Opens on the date already in the field. If the field is empty, or its text throws while
     * parsing, the dialog opens on today's date.
     */
    fun showDatePicker(view: TextView) {
        val viewDate: String = view.text.toString()
        val strDate = viewDate.trim { it <= ' ' }
        val mCalendar = Calendar.getInstance()
        if (strDate.isNotEmpty()) {
            try {
                val mDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(strDate)
                mCalendar.time = mDate!!
            } catch (e: Exception) {
            }
        }
        val year = mCalendar.get(Calendar.YEAR)
        val month = mCalendar.get(Calendar.MONTH)
        val day = mCalendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(this, DatePickListener(view), year, month, day)
        dialog.setTitle("Select Date")
        dialog.show()
    }

    fun showTimePicker(view: TextView) {
        val strTime = view.text.toString().trim { it <= ' ' }
        val mCalendar = Calendar.getInstance()
        if (strTime.isNotEmpty()) {
            try {
                // Parsing sets only hour and minute on the epoch day, and those are the only
                // fields read. Only ParseException is caught here.
                val mDate = SimpleDateFormat("HH:mm", Locale.US).parse(strTime)
                mCalendar.time = mDate!!
            } catch (e: ParseException) {
            }
        }
        val hour = mCalendar.get(Calendar.HOUR_OF_DAY)
        val minute = mCalendar.get(Calendar.MINUTE)
        val dialog = TimePickerDialog(this, TimePickListener(view), hour, minute, true)
        dialog.setTitle("Select Time")
        dialog.show()
    }

    /**
     * The menu is anchored to the portfolio row, and item clicks go to MultiMenuClickListener with
     * this activity.
     */
    fun showPortfolioMenu() {
        val popup = PopupMenu(
            this@UploadActivity, upload_rl_portfolio
        )
        popup.setOnMenuItemClickListener(MultiMenuClickListener(this))
        //inflating menu from xml resource
        popup.inflate(R.menu.upload_portfolio)
        popup.show()
    }

    fun updateAnnouncementIcon() {
        // The filled icon marks a selected announcement; callers set isSelected first and then
        // call this.
        if (toolbar_btn_filter.isSelected) {
            toolbar_btn_filter.setImageResource(R.drawable.ic_upload_announcement_full)
        } else {
            toolbar_btn_filter.setImageResource(R.drawable.ic_upload_announcement)
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
