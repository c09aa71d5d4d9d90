package app.listener

import activities.ActivityFragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.WaitListEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity
import au.com.dortelio.ui.tagpeople.TagPeopleActivity
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.messageview.MessageView
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import comment.CommentResponseCallback
import app.ui.clicks2.MultiClickListener
import logout.LogoutFragment
import nappy.NappyTimeFragment
import api.ApiClient
import observation.ObservationDetailFragment
import app.ui.menu.MultiMenuClickListener
import app.preview.PreviewFragment
import profile.ProfileFragment
import requestaccess.RequestAccessFragment
import ids.ViewIds
import swipe.SwipeFragment
import utils.ChildProfileNavigator as AppUtils
import utils.ImageLoader as InputHelper
import utils.AppPrefs as PreferenceStore
import waitlist.WaitListConfirmFragment
import waitlist.WaitListStep2Fragment
import waitlist.WaitListStepOneFragment
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * Shared click listener; [kind] selects which handler runs on [target].
 */
class ClickDispatcher @Suppress("UNCHECKED_CAST") private constructor(
    val kind: Int,
    val target: Any
) : View.OnClickListener {
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: ParentSignChildrenInActivity) : this(0, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: PreviewActivity) : this(1, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: PreviewFragment) : this(2, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: AddPrivateNoteActivity) : this(3, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: PushNotificationActivity) : this(4, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: ObservationDetailFragment) : this(5, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: NappyTimeFragment<*, *>) : this(6, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: ActivityFragment.ItemClickHandler) : this(7, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: LogoutFragment) : this(8, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: RequestAccessFragment) : this(9, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: ResetPasswordActivity) : this(10, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: ProfileFragment) : this(11, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: TagPeopleActivity) : this(12, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: TimelinePdfViewActivity) : this(13, activity)
    @Suppress("UNUSED_PARAMETER")
    constructor(view: MessageView) : this(14, view)
    @Suppress("UNUSED_PARAMETER")
    constructor(view: SearchView) : this(15, view)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: SwipeFragment) : this(16, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: WaitListStepOneFragment) : this(17, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: WaitListStep2Fragment) : this(18, fragment)
    @Suppress("UNUSED_PARAMETER")
    constructor(view: StyledPlayerControlView) : this(19, view)
    @Suppress("UNUSED_PARAMETER")
    constructor(trackSelector: DefaultTrackSelector) : this(20, trackSelector)
    @Suppress("UNUSED_PARAMETER")
    constructor(player: ExoPlayer) : this(21, player)
    @Suppress("UNUSED_PARAMETER")
    constructor(overflowButton: View) : this(22, overflowButton)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as ParentSignChildrenInActivity
                AppUtils.showInputPicker(activity, v as EditText)
            }
            1 -> {
                (target as PreviewActivity).finish()
            }
            2 -> {
                val fragment = target as PreviewFragment
                AppUtils.openUrl(fragment.getBaseActivity(), fragment.url)
            }
            3 -> {
                val activity = target as AddPrivateNoteActivity
                val listMedia = activity.mMedias
                val intent = Intent(
                    activity,
                    EditMediaActivity::class.java
                )
                intent.putExtra("intent_camera_show_video", true)
                intent.putExtra("intent_camera_media_selected", listMedia as Serializable)
                activity.startActivityForResult(intent, 108)
            }
            4 -> {
                (target as PushNotificationActivity).showForMenu()
            }
            5 -> {
                val fragment = target as ObservationDetailFragment
                fragment.itemClickListener?.onItemClick(null, v, 0)
            }
            6 -> {
                val fragment = target as NappyTimeFragment<*, *>
                val popupMenu =
                    PopupMenu(fragment.getBaseActivity(), fragment.imvNappyTime)
                popupMenu.setOnMenuItemClickListener(
                    MultiMenuClickListener(fragment)
                )
                popupMenu.inflate(R.menu.nappy_time_options)
                popupMenu.show()
            }
            7 -> {
                (target as ActivityFragment.ItemClickHandler).handleClick(v)
            }
            8 -> {
                val fragment = target as LogoutFragment
                val mAccountsPopupMenu = fragment.mOptionPopup
                if (mAccountsPopupMenu.isShowing) {
                    mAccountsPopupMenu.dismiss()
                } else {
                    mAccountsPopupMenu.anchorView = v
                    mAccountsPopupMenu.show()
                }
            }
            9 -> {
                val fragment = target as RequestAccessFragment
                val activity = fragment.getBaseActivity()
                fragment.getString(R.string.term_and_conditions)
                AppUtils.openUrl(activity, "https://www.vendor.example/eula.html")
            }
            10 -> {
                (target as ResetPasswordActivity).submitReset()
            }
            11 -> {
                (target as ProfileFragment).getBaseActivity()
            }
            12 -> {
                val activity = target as TagPeopleActivity
                if (activity.mFilterPopup != null) {
                    if (activity.mFilterPopup!!.isShowing) {
                        activity.mFilterPopup!!.dismiss()
                    } else {
                        if (activity.mRooms != null) {
                            val isTablet = LayoutInflater.from(activity)
                                .inflate(R.layout.layout_tablet, null).findViewById<View>(
                                    R.id.layout_tablet
                                ) != null
                            if (isTablet) {
                                activity.mFilterPopup!!.width = (activity.findCachedViewById(ViewIds.tag_people_ll_filter) as LinearLayout).width
                            } else {
                                activity.mFilterPopup!!.width = (activity.findCachedViewById(ViewIds.tag_people_recycler_view) as RecyclerView).width
                            }
                            val viewPopup = activity.mFilterPopup!!.contentView
                            viewPopup.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_mon).isChecked = activity.monday
                            viewPopup.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_tue).isChecked = activity.tuesday
                            viewPopup.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_wed).isChecked = activity.wednesday
                            viewPopup.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_thu).isChecked = activity.thursday
                            viewPopup.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_fri).isChecked = activity.friday

                            viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).removeAllViews()
                            val currentListRooms: ArrayList<RoomEntity> = ArrayList()
                            val inflater = LayoutInflater.from(activity)
                            for (roomModel in activity.mRooms!!) {
                                val roomEntity = roomModel.clone() as RoomEntity
                                val chip = inflater.inflate(
                                    R.layout.item_chip_choice,
                                    viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms),
                                    false
                                ) as Chip
                                chip.id = View.generateViewId()
                                chip.text = roomEntity.roomName
                                chip.tag = roomEntity
                                chip.isChecked = roomEntity.isChecked
                                chip.setOnClickListener(
                                    MultiClickListener(
                                        roomEntity,
                                        activity,
                                        viewPopup,
                                        currentListRooms
                                    )
                                )
                                currentListRooms.add(roomEntity)
                                viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).addView(chip)
                            }

                            viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags).removeAllViews()
                            val currentListTags: ArrayList<ReportEntity> = ArrayList()
                            for (reportModel in activity.mTags!!) {
                                val reportEntity = reportModel.clone() as ReportEntity
                                val chip = inflater.inflate(
                                    R.layout.item_chip_choice,
                                    viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags),
                                    false
                                ) as Chip
                                chip.id = View.generateViewId()
                                chip.text = reportEntity.tag
                                chip.tag = reportEntity
                                chip.isChecked = reportEntity.isChecked
                                chip.setOnClickListener(
                                    MultiClickListener(
                                        reportEntity,
                                        activity,
                                        viewPopup,
                                        currentListTags
                                    )
                                )
                                currentListTags.add(reportEntity)
                                viewPopup.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags).addView(chip)
                            }
                            viewPopup.findViewById<CustomClickTextView>(ViewIds.child_filter_pop_btn_ok)
                                .setOnClickListener(
                                    MultiClickListener(
                                        activity,
                                        viewPopup,
                                        currentListRooms,
                                        currentListTags
                                    )
                                )
                            (activity.findCachedViewById(ViewIds.tag_people_search_view) as SearchView).clearSearchFocus()
                            // hide keyboard
                            val view = activity.currentFocus
                            if (view != null) {
                                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                            activity.mFilterPopup!!.showAsDropDown(activity.findCachedViewById(ViewIds.tag_people_tv_room) as CustomTextView)
                        }
                    }
                }
            }
            13 -> {
                val activity = target as TimelinePdfViewActivity
                AppUtils.openUrl(activity, activity.pdfUrl)
            }
            14 -> {
                val view = target as MessageView
                val validator = InputHelper
                val editText = view.findCachedViewById(ViewIds.add_comment_edt_message) as CustomEditText
                //check edit text comment
                if (validator.validate(editText)) {
                    view.mView.showProgress()
                    validator.hideKeyboard(
                        view.mAct
                    )
                    val msgId = view.mMedia.id
                    val comment = (view.findCachedViewById(ViewIds.add_comment_edt_message) as CustomEditText).text.toString()
                    val callback = view.commentCallback
                    val message = JsonObject()
                    message.addProperty("Id", msgId)
                    message.addProperty("Token", PreferenceStore.preferences?.getString("pref_user_tkn", "") ?: "")
                    message.addProperty("UserId", PreferenceStore.preferences?.getString("pref_user_id", "") ?: "")
                    message.addProperty("Comment", comment)
                    message.addProperty("CentreId", PreferenceStore.preferences?.getString("pref_centre_id", "") ?: "")
                    val body = JsonObject()
                    body.add("message", message)
                    ApiClient().service.addMessageBoardComment(body).enqueue(CommentResponseCallback(callback))
                }
            }
            15 -> {
                val view = target as SearchView
                (view.findCachedViewById(ViewIds.search_view_edt_search) as CustomEditText).setText("")
                (view.findCachedViewById(ViewIds.search_view_btn_close) as ImageView).visibility = View.INVISIBLE
                if (view.searchListener != null) {
                    view.searchListener!!.onSearchCleared()
                }
            }
            16 -> {
                val t = target as SwipeFragment
                val swipeListView = t.swipeListView!!
                val currentPosition = t.downPosition
                if (swipeListView.swipeAdapter != null && currentPosition != -1) {
                    swipeListView.swipeAdapter!!.onItemClick(currentPosition)
                }
            }
            17 -> {
                val fragment = target as WaitListStepOneFragment
                val validator = InputHelper
                if (validator.validate(fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_first_name) as CustomEditText)) {
                    if (validator.validate(fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_sur_name) as CustomEditText)) {
                        if (validator.validate(fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_phone) as CustomEditText)) {
                            if (validator.validate(fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_email) as CustomEditText)) {
                                val waitListEntity = WaitListEntity()
                                waitListEntity.phone = (fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_phone) as CustomEditText).text.toString()
                                waitListEntity.email = (fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_email) as CustomEditText).text.toString()
                                waitListEntity.parentSurName = (fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_sur_name) as CustomEditText).text.toString()
                                waitListEntity.parentFirstName = (fragment.findCachedViewById(ViewIds.wait_list_step_1_edt_first_name) as CustomEditText).text.toString()
                                waitListEntity.relationship = (fragment.findCachedViewById(ViewIds.wait_list_step_1_spn_relationship) as Spinner).selectedItem.toString()
                                val fragmentStep2 = WaitListStep2Fragment()
                                val bundle = Bundle()
                                bundle.putSerializable("waitlist_entity", waitListEntity)
                                fragmentStep2.setArguments(bundle)
                                fragment.getBaseActivity().replaceFragment(fragmentStep2, true)
                            }
                        }
                    }
                }
            }
            18 -> {
                val fragment = target as WaitListStep2Fragment
                var mon = ""
                var thu = ""
                var tue = ""
                var wed = ""
                var fri = ""
                val builder = StringBuilder()
                for (checkBox in fragment.cbDays1) {
                    if (checkBox.isChecked) {
                        when (checkBox.id) {
                            R.id.wait_list_step_2_cb_day_mon_1 -> {
                                mon = "mon"
                                builder.append(mon)
                            }
                            R.id.wait_list_step_2_cb_day_tue_1 -> {
                                tue = "tue"
                                if (builder.toString().isEmpty()) {
                                    builder.append(tue)
                                } else {
                                    builder.append(",tue")
                                }
                            }
                            R.id.wait_list_step_2_cb_day_wed_1 -> {
                                wed = "wed"
                                if (builder.toString().isEmpty()) {
                                    builder.append(wed)
                                } else {
                                    builder.append(",$wed")
                                }
                            }
                            R.id.wait_list_step_2_cb_day_thu_1 -> {
                                thu = "thu"
                                if (builder.toString().isEmpty()) {
                                    builder.append(thu)
                                } else {
                                    builder.append(",$thu")
                                }
                            }
                            else -> {
                                fri = "fri"
                                if (!builder.toString().isEmpty()) {
                                    builder.append(",$fri")
                                } else {
                                    builder.append(fri)
                                }
                            }
                        }
                    }
                }
                if (InputHelper.validate(fragment.findCachedViewById(
                        ViewIds.wait_list_step_2_edt_first_name_1
                    ) as CustomEditText)
                ) {
                    if (builder.toString().isNotEmpty()) {
                        val waitListEntity =
                            fragment.requireArguments().getSerializable("waitlist_entity") as WaitListEntity?
                                ?: return
                        waitListEntity.child1Days = builder.toString()
                        waitListEntity.child1Age = (fragment.findCachedViewById(
                            ViewIds.wait_list_step_2_spn_age_1
                        ) as Spinner).selectedItem.toString()
                        waitListEntity.child1SurName = (fragment.findCachedViewById(
                            ViewIds.wait_list_step_2_edt_sur_name_1
                        ) as CustomEditText).text.toString()
                        waitListEntity.child1FirstName = (fragment.findCachedViewById(
                            ViewIds.wait_list_step_2_edt_first_name_1
                        ) as CustomEditText).text.toString()
                        waitListEntity.child1Gender = (fragment.findCachedViewById(
                            ViewIds.wait_list_step_2_spn_gender_1
                        ) as Spinner).selectedItem.toString()
                        if ((fragment.findCachedViewById(
                                ViewIds.wait_list_step_2_ll_child_2
                            ) as LinearLayout).visibility == View.VISIBLE
                        ) {
                            if (InputHelper.validate(fragment.findCachedViewById(
                                    ViewIds.wait_list_step_2_edt_first_name_2
                                ) as CustomEditText)
                            ) {
                                builder.setLength(0)
                                for (checkBox: CheckBox in fragment.cbDays2) {
                                    if (checkBox.isChecked) {
                                        when (checkBox.id) {
                                            R.id.wait_list_step_2_cb_day_mon_2 -> {
                                                mon = "mon"
                                                builder.append(mon)
                                            }
                                            R.id.wait_list_step_2_cb_day_tue_2 -> {
                                                tue = "tue"
                                                if (builder.toString().isEmpty()) {
                                                    builder.append(tue)
                                                } else {
                                                    builder.append(",tue")
                                                }
                                            }
                                            R.id.wait_list_step_2_cb_day_wed_2 -> {
                                                wed = "wed"
                                                if (builder.toString().isEmpty()) {
                                                    builder.append(wed)
                                                } else {
                                                    builder.append(",$wed")
                                                }
                                            }
                                            R.id.wait_list_step_2_cb_day_thu_2 -> {
                                                thu = "thu"
                                                if (builder.toString().isEmpty()) {
                                                    builder.append(thu)
                                                } else {
                                                    builder.append(",$thu")
                                                }
                                            }
                                            else -> {
                                                fri = "fri"
                                                if (builder.toString().isEmpty()) {
                                                    builder.append(fri)
                                                } else {
                                                    builder.append(",$fri")
                                                }
                                            }
                                        }
                                    }
                                }
                                if (builder.toString().isEmpty()) {
                                    fragment.showMessage(R.string.msg_please_select_day)
                                } else {
                                    waitListEntity.child2Days = builder.toString()
                                    waitListEntity.child2Age = (fragment.findCachedViewById(
                                        ViewIds.wait_list_step_2_spn_age_2
                                    ) as Spinner).selectedItem.toString()
                                    waitListEntity.child2SurName = (fragment.findCachedViewById(
                                        ViewIds.wait_list_step_2_edt_sur_name_2
                                    ) as CustomEditText).text.toString()
                                    waitListEntity.child2FirstName = (fragment.findCachedViewById(
                                        ViewIds.wait_list_step_2_edt_first_name_2
                                    ) as CustomEditText).text.toString()
                                    waitListEntity.child2Gender = (fragment.findCachedViewById(
                                        ViewIds.wait_list_step_2_spn_gender_2
                                    ) as Spinner).selectedItem.toString()
                                    goToConfirm(waitListEntity, fragment)
                                }
                            }
                        } else {
                            waitListEntity.child2Age = ""
                            waitListEntity.child2Days = ""
                            waitListEntity.child2Gender = ""
                            waitListEntity.child2SurName = ""
                            waitListEntity.child2FirstName = ""
                            goToConfirm(waitListEntity, fragment)
                        }
                    } else {
                        fragment.showMessage(R.string.msg_please_select_day)
                    }
                }
            }
            19 -> {
                // the player's full-screen button: its own handler toggles full-screen mode
                (target as StyledPlayerControlView).findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)?.performClick()
            }
            20 -> {
                // "Auto" audio track: drop every audio override
                val trackSelector = target as DefaultTrackSelector
                val mappedTrackInfo = trackSelector.currentMappedTrackInfo
                if (mappedTrackInfo != null) {
                    val builder = trackSelector.parameters.buildUpon()
                    for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                            builder.clearSelectionOverrides(rendererIndex)
                        }
                    }
                    trackSelector.setParameters(builder)
                }
            }
            21 -> {
                // subtitles "Off": the text renderers are disabled
                val trackSelector = (target as ExoPlayer).trackSelector as? DefaultTrackSelector
                val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
                if (trackSelector != null && mappedTrackInfo != null) {
                    val builder = trackSelector.parameters.buildUpon()
                    for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                            builder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, true)
                        }
                    }
                    trackSelector.setParameters(builder)
                }
            }
            else -> {
                // the overflow show/hide button: its own handler slides the extra controls in or out
                (target as View).performClick()
            }
        }
    }

    private fun goToConfirm(waitListEntity: WaitListEntity, fragment: WaitListStep2Fragment) {
        val fragmentConfirm = WaitListConfirmFragment()
        val bundleConfirm = Bundle()
        bundleConfirm.putSerializable("waitlist_entity", waitListEntity)
        fragmentConfirm.setArguments(bundleConfirm)
        fragment.getBaseActivity().replaceFragment(fragmentConfirm, true)
    }

}
