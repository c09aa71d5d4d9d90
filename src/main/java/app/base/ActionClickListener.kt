/*
 * Routes view clicks from many screens through one View.OnClickListener. Each public constructor
 * accepts one screen or holder type and stores a fixed integer with it, and onClick switches on
 * that integer, casts the stored target back to the matching type and runs that screen's action.
 * The actions follow a few patterns: launching another activity for a result with extras, opening
 * popups or date pickers anchored to cached views, building a Gson JsonObject from SessionStore
 * values and form fields and sending it through ApiClient with RxJava, and encoding a signature
 * bitmap for SignatureUploadService. Nothing is kept between clicks except state on the target
 * itself and the static FileUploadService.cancelled flag.
 */
package app.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.PopupMenu as CompatPopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.childrencollage.ChildCollageActivity
import au.com.dortelio.ui.contact.ContactActivity
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity
import au.com.dortelio.ui.hazardlogs.details.ElteRexDetailsActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.library.add.AddLibraryItemActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.menu.MenuFragment
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import au.com.dortelio.ui.tagpeople.TagPeopleActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.ScalingImageView
import au.com.dortelio.ui.view.SignatureView
import app.board.BoardAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.clicks.ConfirmDialog
import consumers.PresenterCallback
import consumers.StatusUpdateConsumer
import excursion.ExcursionSignatureCallback
import formsubmit.FormSignatureCallback
import app.gallery.GalleryFragment
import app.toggle.ToggleView
import ids.ViewIds
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import libraryitem.AddLibraryItemView
import libraryitem.LibraryErrorConsumer
import app.ui.listing.FilterMenuClickListener
import marketdetail.CommentAddedConsumer
import marketdetail.MarketErrorConsumer
import app.ui.menu.MultiMenuClickListener
import api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pricelist.PriceListAdapter
import sellitem.PriceItemClickListener
import app.feed.ParentTimelineFragment
import toggle.ToggleModeFragment
import actionpanel.ActionPanelFragment
import upload.UploadResultReceiver
import utils.ChildProfileNavigator
import utils.SessionStore as UserSession
import utils.ImageLoader as ViewUtils
import viewclick.ClickableFragment

/**
 * Pairs an action id with the object it acts on. The constructor is private, so the id and target
 * can only come from the overloads below. This keeps every id between 0 and 29 and ties each id to
 * the one type that onClick casts it back to.
 */
class ActionClickListener private constructor(val actionId: Int, val target: Any) : View.OnClickListener {

    /**
     * Kotlin picks the overload with the most specific parameter type for the static type at the
     * call site. So which id a target gets depends on how the caller declares it, not on its
     * runtime class.
     */
    constructor(activity: BaseActivity) : this(0, activity)
    constructor(fragment: BaseFragment) : this(1, fragment)
    constructor(activity: AttendanceDetailActivity) : this(2, activity)
    constructor(activity: AddBoardCardActivity) : this(3, activity)
    constructor(holder: BoardAdapter.BoardViewHolder) : this(4, holder)
    constructor(activity: BottleReceiptActivity) : this(5, activity)
    constructor(activity: AddSellItemActivity) : this(6, activity)
    constructor(activity: MarketItemDetailActivity) : this(7, activity)
    constructor(activity: MarketListingActivity) : this(8, activity)
    constructor(fragment: ToggleModeFragment) : this(9, fragment)
    constructor(activity: ChildCollageActivity) : this(10, activity)
    constructor(activity: ContactActivity) : this(11, activity)
    constructor(activity: StaffAddDocumentActivity) : this(12, activity)
    constructor(activity: EmployeeDetailsActivity) : this(13, activity)
    constructor(activity: ExcursionActivity) : this(14, activity)
    constructor(fragment: ActionPanelFragment) : this(15, fragment)
    constructor(activity: FormDetailsActivity) : this(16, activity)
    constructor(fragment: GalleryFragment) : this(17, fragment)
    constructor(activity: ElteRexAddActivity) : this(18, activity)
    constructor(activity: ElteRexDetailsActivity) : this(19, activity)
    constructor(activity: ElteRexActivity) : this(20, activity)
    constructor(fragment: ParentTimelineFragment) : this(21, fragment)
    constructor(activity: InjuryDetailActivity) : this(22, activity)
    constructor(activity: AddLibraryItemActivity) : this(23, activity)
    constructor(activity: LibraryActivity) : this(24, activity)
    constructor(fragment: MenuFragment) : this(25, fragment)
    constructor(activity: AddMessageActivity) : this(26, activity)
    constructor(activity: MessageListActivity) : this(27, activity)
    constructor(activity: ParentDetailsActivity) : this(28, activity)
    /**
     * Id 29 has no explicit branch in onClick and is served by its else branch.
     */
    constructor(fragment: ClickableFragment) : this(29, fragment)

    /**
     * Every branch reads the id fixed at construction, casts target back to the type its
     * constructor accepted and works on that object. Some branches use v to tell apart several
     * views sharing this listener, and others use it as the field to edit.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> (target as BaseActivity).hideKeyboardAndFinish()
            1 -> (target as BaseFragment).onBackAction()
            2 -> {
                val activity = target as AttendanceDetailActivity
                // Moves the stored calendar one week forward before reloading, so the reload reads
                // the new week; a calendar in week 10 becomes week 11. The true argument is passed
                // to loadAttendance unchanged.
                activity.mCal.add(Calendar.WEEK_OF_YEAR, 1)
                activity.loadAttendance(true)
            }
            3 -> {
                val activity = target as AddBoardCardActivity
                // Opens the media editor with video allowed and the card's current media list, so
                // the editor starts from what is already attached. The result returns under
                // request code 108.
                val intent = Intent(activity, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)
                intent.putExtra("intent_camera_media_selected", activity.mMedias)
                activity.startActivityForResult(intent, 108)
            }
            // Delegates to the view holder's own click handling with the same view.
            4 -> (target as BoardAdapter.BoardViewHolder).onClick(v)
            5 -> {
                val activity = target as BottleReceiptActivity
                // The child name label and its edit field both open the tagging screen, so a tap
                // on either behaves the same. When findCachedViewById yields null, the comparison
                // with v is simply false.
                if (v == activity.findCachedViewById(ViewIds.bottle_receipt_tv_name) as CustomTextView? ||
                    v == activity.findCachedViewById(ViewIds.bottle_receipt_edt_child_name) as CustomEditText?
                ) {
                    val intent = Intent(activity, TagPeopleActivity::class.java)
                    // The currently tagged children are passed so the tagging screen shows the
                    // existing selection, and the result comes back under request code 107.
                    intent.putExtra("intent_tag_people", activity.taggedChildren)
                    intent.putExtra("intent_is_from_injury", true)
                    activity.startActivityForResult(intent, 107)
                } else if (v == activity.findCachedViewById(ViewIds.bottle_receipt_tv_fridge_time) as CustomTextView? ||
                    v == activity.findCachedViewById(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText?
                ) {
                    // The picker is bound to the fridge-time edit field whichever of the two
                    // fridge-time views was tapped, and it is set to time only.
                    ViewUtils.showDateTimePicker(
                        activity,
                        activity.findCachedViewById(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText,
                        null,
                        null,
                        showTime = true,
                        timeOnly = true,
                        listener = null
                    )
                } else if (v == activity.findCachedViewById(ViewIds.bottle_receipt_imv_select_child) as ImageView?) {
                    // The milk type popup is built on first use and kept on the activity. Later
                    // taps toggle the same instance: they show it when hidden and dismiss it when
                    // shown.
                    if (activity.milkTypePopup == null) activity.setupMilkTypePopup()
                    val isShowing = activity.milkTypePopup?.isShowing!!
                    if (isShowing) activity.milkTypePopup?.dismiss() else activity.milkTypePopup!!.show()
                }
            }
            6 -> {
                val activity = target as AddSellItemActivity
                // Price options come from the itemPrice string array and are shown in a modal list
                // popup anchored to the price field. The same array and popup are handed to
                // PriceItemClickListener, which handles the chosen row.
                val items = activity.resources.getStringArray(R.array.itemPrice)
                val popupWindow = ListPopupWindow(activity, null, androidx.appcompat.R.attr.listPopupWindowStyle)
                popupWindow.setAdapter(PriceListAdapter(activity, items))
                popupWindow.anchorView = activity.findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText?
                popupWindow.isModal = true
                popupWindow.setOnItemClickListener(PriceItemClickListener(items, activity, popupWindow))
                popupWindow.show()
            }
            7 -> {
                val activity = target as MarketItemDetailActivity
                // Nothing happens unless isValidInput accepts the message field. The trimmed text
                // is then used both for the local CommentEntity and for the request body.
                if (ViewUtils.isValidInput(activity.findCachedViewById(ViewIds.market_detail_edt_message) as CustomEditText)) {
                    activity.showProgress()
                    val commentText =
                        (activity.findCachedViewById(ViewIds.market_detail_edt_message) as CustomEditText).text.toString()
                            .trim()
                    // The entity is built locally with the session user and the current time, then
                    // handed to CommentAddedConsumer together with the presenter for the success
                    // path.
                    val commentEntity = CommentEntity()
                    commentEntity.comment = commentText
                    commentEntity.user = UserSession.getUser()
                    commentEntity.dateAdded = BaseEntity().DateEntity(System.currentTimeMillis())
                    val presenter = activity.getPresenter()
                    val id =
                        activity.getMarketItem().id
                    // The request body nests the item id, the comment text and the session's user
                    // id, token, username and centre id under a message key.
                    val commentObject = JsonObject()
                    commentObject.addProperty("Comment", commentEntity.comment)
                    commentObject.addProperty("Id", id)
                    commentObject.addProperty("UserId", UserSession.getUserId())
                    commentObject.addProperty("Token", UserSession.getToken())
                    commentObject.addProperty("Username", UserSession.getUsername())
                    commentObject.addProperty("CentreId", UserSession.getCentreId())

                    val data = JsonObject()
                    data.add("message", commentObject)
                    // The call runs on the io scheduler and its result is delivered on the main
                    // thread. Success goes to CommentAddedConsumer, errors go to
                    // MarketErrorConsumer with the argument 2, and the completion action does
                    // nothing.
                    ApiClient().api.marketComment(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CommentAddedConsumer(presenter, commentEntity),
                            MarketErrorConsumer(presenter, 2),
                            {})
                    // The keyboard is hidden right after subscribing, without waiting for the
                    // request to finish.
                    ViewUtils.hideKeyboard(activity)
                }
            }
            8 -> {
                val activity = target as MarketListingActivity
                // The filter menu is anchored to the toolbar filter button, and the activity
                // itself handles item clicks, so it has to implement the compat PopupMenu item
                // listener.
                val popup = CompatPopupMenu(activity,
                    activity.findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton)
                popup.setOnMenuItemClickListener(activity)
                popup.inflate(R.menu.market_filter)
                popup.show()
            }
            9 -> {
                val fragment = target as ToggleModeFragment
                // beforeModeChange runs while mode still holds the old value. Mode then flips from
                // 0 to 1 and from anything else to 0, and applyMode sees the new value.
                fragment.beforeModeChange()
                fragment.mode = if (fragment.mode == 0) 1 else 0
                fragment.applyMode()
            }
            10 -> {
                val activity = target as ChildCollageActivity
                // Storage access is needed before the collage can be saved
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Only permissions not yet granted are requested, with request code 0. When that
                // list is empty the media is saved at once; otherwise this click does not start
                // saving.
                val listPermissionsNeeded = permissions.filter {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                }
                if (listPermissionsNeeded.isNotEmpty())
                    ActivityCompat.requestPermissions(activity,
                        listPermissionsNeeded.toTypedArray(),
                        0)
                else activity.saveSelectedMedia()
            }
            11 -> {
                val activity = target as ContactActivity
                // Opens whatever text the website view currently shows.
                ChildProfileNavigator.openWebsite(activity,
                    (activity.findCachedViewById(ViewIds.contact_tv_website) as CustomTextView).text.toString())
            }
            12 -> {
                val activity = target as StaffAddDocumentActivity
                // Opens the camera screen for PDFs only, with video and audio off, and asks it to
                // return its result. The current media list is passed as the starting selection,
                // and the result comes back under request code 108.
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("intent_camera_show_video", false)
                intent.putExtra("intent_camera_show_pdf", true)
                intent.putExtra("intent_camera_show_mp3", false)
                intent.putExtra("intent_camera_return_result", true)
                intent.putExtra("intent_is_from_injury", false)
                intent.putExtra("intent_camera_media_selected", activity.mMedias)
                activity.startActivityForResult(intent,
                    108)
            }
            13 -> {
                val activity = target as EmployeeDetailsActivity
                // The tapped view is the field the picker writes into, so this listener must only
                // be attached to EditText views; any other view throws ClassCastException on the
                // cast.
                ViewUtils.showDateTimePicker(
                    activity,
                    v as EditText,
                    null,
                    Date(),
                    true,
                    false,
                    false,
                    null
                )
            }
            14 -> {
                val activity = target as ExcursionActivity
                // Both the parent and child name fields must pass isValidInput before the
                // signature is checked. An empty signature pad only shows a toast and uploads
                // nothing.
                if (ViewUtils.isValidInput(activity.findCachedViewById(ViewIds.excursion_edt_parent_name) as CustomEditText) && ViewUtils.isValidInput(
                        activity.findCachedViewById(ViewIds.excursion_edt_child_name) as CustomEditText)
                ) {
                    val isEmpty =
                        (activity.findCachedViewById(ViewIds.excursion_signature_view_parent) as SignatureView).isEmpty
                    if (isEmpty) activity.showToastResource(R.string.must_sign_signature)
                    else {
                        activity.showLoading()
                        // The unscaled signature bitmap is kept in a Ref holder that
                        // ExcursionSignatureCallback receives. The scaled copy made below is what
                        // gets uploaded.
                        val objRef = Ref.ObjectRef<Bitmap>()
                        val signatureBitmap =
                            (activity.findCachedViewById(ViewIds.excursion_signature_view_parent) as SignatureView).signaturePad.signatureBitmap
                        objRef.element = signatureBitmap
                        val bitmap = signatureBitmap!!
                        val uploadResult = ExcursionSignatureCallback(objRef, activity)
                        // Shrink the signature to 40% of its height before uploading
                        val destHeight = (bitmap.height * 40 / 100)
                        // Width follows from the new height so the aspect ratio is kept, using
                        // integer division. For example, a signature 1000 wide and 500 high
                        // becomes 500 * 40 / 100 = 200 high and 200 * 1000 / 500 = 400 wide.
                        val destWidth = (destHeight * bitmap.width / bitmap.height)
                        val resized = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false)
                        val stream = ByteArrayOutputStream()
                        // The scaled copy is encoded as JPEG at quality 50 into memory, and those
                        // bytes are what the upload service receives.
                        resized.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                        DecimalFormat("#.##")
                        val signData = stream.toByteArray()
                        // FileUploadService.cancelled is a static flag, so it is reset here before
                        // each new signature upload starts.
                        FileUploadService.cancelled = false
                        // Handler() binds to the looper of the calling thread, which for a click
                        // is the main thread. The receiver, with ExcursionSignatureCallback as its
                        // listener, goes to the service in the intent along with the bytes and a
                        // null media url.
                        val mService = UploadResultReceiver(Handler())
                        mService.listener = uploadResult
                        val intent = Intent(activity, SignatureUploadService::class.java)
                        intent.putExtra("intent_upload_service_sign", signData)
                        intent.putExtra("intent_upload_service_media_url", null as String?)
                        intent.putExtra("intent_upload_service_receiver", mService)
                        activity.startService(intent)
                    }
                }
            }
            // Delegates to the panel fragment.
            15 -> (target as ActionPanelFragment).onPanelAction()
            // Walks the direct children of the form layout in order and collects one JSON object
            // per tagged input into objects. isSelected on a child marks it as required, and any
            // required child left empty shows a toast and returns before anything is sent.
            16 -> {
                val activity = target as FormDetailsActivity
                val objects = JsonArray()
                val childCount = (activity.findCachedViewById(ViewIds.form_details_ln) as LinearLayout).childCount
                // isChild records that an attachment block passed its check, and isSignature that
                // a non-empty signature pad was found. bmSignature and mediaArr keep the values
                // from the last such child seen.
                var isChild = false
                var bmSignature: Bitmap? = null
                var isSignature = false
                var mediaArr: List<MediaEntity>? = null

                // The range includes childCount itself. getChildAt returns null for that index,
                // and the null branch skips it.
                for (i in 0..childCount) {
                    when (val child = (activity.findCachedViewById(ViewIds.form_details_ln) as LinearLayout).getChildAt(i)) {
                        null -> {}
                        else -> {
                            // A non-empty signature pad records its bitmap and sets isSignature,
                            // then still falls through to the checks below.
                            if (child is SignatureView) {
                                val isEmpty = child.isEmpty
                                if (isEmpty) {
                                    activity.showToastResource(R.string.signature_required)
                                    return
                                } else {
                                    bmSignature = child.signaturePad.signatureBitmap
                                    isSignature = true
                                }
                            }
                            // A ConstraintLayout child is an attachment block whose tag holds its
                            // media list. A required block with no media stops submission.
                            // Otherwise isChild is set and mediaArr keeps this block's list, so
                            // with several blocks the last one wins.
                            if (child is ConstraintLayout) {
                                @Suppress("UNCHECKED_CAST")
                                mediaArr =
                                        child.tag as List<MediaEntity>?
                                if (child.isSelected && mediaArr.isNullOrEmpty()) {
                                    activity.showToastResource(R.string.please_attach_file)
                                    return
                                } else isChild = true
                            } else {
                                // Other children take part only when their tag is a String, which
                                // becomes the JSON key; untagged views are skipped.
                                val key = child.tag as String?
                                if (key != null) {
                                    // value stays empty for any view that no branch fills, such as
                                    // an ImageView, so a required one of those fails the check
                                    // further down.
                                    var value = ""
                                    var checkedArr: JsonArray? = null
                                    // Branch order matters because the is checks run top down:
                                    // CheckBox is a TextView, and RadioGroup and Spinner are
                                    // ViewGroups, so they must come before those general cases. A
                                    // CheckBox gives Yes when checked. When it is unchecked but
                                    // required it gives an empty string, which the required check
                                    // rejects; otherwise it gives No.
                                    when (child) {
                                        is CheckBox -> value =
                                            if (child.isChecked) "Yes" else if (child.isSelected) "" else "No"
                                        is TextView -> value = child.text.toString()
                                        is EditText -> value = child.text.toString()
                                        is RadioGroup -> {
                                            // The checked button's tag is the submitted value.
                                            // With nothing checked, checkedRadioButtonId is
                                            // View.NO_ID, findViewById returns null, and the value
                                            // is empty.
                                            val button: RadioButton? = child.findViewById(child.checkedRadioButtonId)
                                            value = if (button != null) button.tag as String else ""
                                        }
                                        is Spinner -> value = child.selectedItem.toString()
                                        is ImageView -> activity.logDebug("ImageView")
                                        is ViewGroup -> {
                                            // Other view groups are read only when their type tag
                                            // under form_view_tag_type is select or
                                            // checkbox-group. In that case the labels of checked
                                            // CheckBox children are gathered; for example, checked
                                            // Red and Blue give ["Red","Blue"].
                                            val type =
                                                child.getTag(R.id.form_view_tag_type) as String?
                                            if (!type.isNullOrEmpty()) {
                                                if (type == "select" || type == "checkbox-group") {
                                                    // Checkbox groups are sent as an array of the checked labels
                                                    val jsonArr = JsonArray()
                                                    // As in the outer loop, the inclusive range ends on
                                                    // an index for which getChildAt returns null.
                                                    for (j in 0..child.childCount) {
                                                        when (val j_child = child.getChildAt(j)) {
                                                            null -> {}
                                                            else -> if (j_child is CheckBox && j_child.isChecked) jsonArr.add(j_child.text as String)
                                                        }
                                                    }
                                                    // A required group with nothing checked stops
                                                    // submission here.
                                                    if (jsonArr.size() == 0 && child.isSelected) {
                                                        activity.showToastResource(R.string.please_fill_all_required_field)
                                                        return
                                                    }
                                                    checkedArr = jsonArr
                                                }
                                            }
                                        }
                                    }
                                    // Each input becomes its own single-key object, so objects
                                    // ends up as an array like [{"name":"Sam"},{"agree":"Yes"}]
                                    // rather than one merged object.
                                    val jsonObj = JsonObject()
                                    if (checkedArr != null) {
                                        jsonObj.add(key, checkedArr)
                                    } else {
                                        // An empty value on a required input stops submission.
                                        // Empty values on optional inputs are still sent.
                                        if (child.isSelected && value.isEmpty()) {
                                            activity.showToastResource(R.string.please_fill_all_required_field)
                                            return
                                        }
                                        jsonObj.addProperty(key, value)
                                    }
                                    objects.add(jsonObj)
                                }
                            }
                        }
                    }
                }
                // When the activity has a child adapter, at least one checked child must be
                // selected, and the ids of all checked children are sent. Without an adapter,
                // studentsArr is null.
                val studentsArr: JsonArray?
                if (activity.mChildAdapter != null) {
                    val mSelectedChildList =
                        activity.mChildAdapter?.adapterItems?.filter { (it as BaseEntity).isChecked }
                    if (mSelectedChildList.isNullOrEmpty()) {
                        activity.showToastResource(R.string.please_select_a_child)
                        return
                    }
                    studentsArr = JsonArray()
                    mSelectedChildList.forEach { studentsArr.add((it as BaseEntity).id) }
                } else studentsArr = null
                // Progress is shown only after every check has passed, so the early returns above
                // never leave it visible.
                activity.showProgress()
                // A signature takes priority: it is uploaded first, and FormSignatureCallback
                // receives the media list, objects and students for the rest of the submission.
                // Otherwise an attachment block goes through uploadFilesAndSubmit, and a plain
                // form goes straight to submitForm with empty strings.
                when {
                    // If the pad reported non-empty but gave no bitmap, the form goes through
                    // uploadFilesAndSubmit with an empty first argument instead.
                    isSignature -> if (bmSignature == null) activity.uploadFilesAndSubmit("",
                        mediaArr,
                        objects,
                        studentsArr) else {
                        val uploadResult =
                            FormSignatureCallback(bmSignature, activity, mediaArr, objects, studentsArr)
                        // Same scaling as the excursion signature: 40% of the height, with the
                        // width derived to keep the ratio, then JPEG at quality 50.
                        val destHeight = (bmSignature.height * 40 / 100)
                        val destWidth = (destHeight * bmSignature.width / bmSignature.height)
                        val resized =
                            Bitmap.createScaledBitmap(bmSignature, destWidth, destHeight, false)
                        val stream = ByteArrayOutputStream()
                        resized.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                        DecimalFormat("#.##")
                        val signData = stream.toByteArray()
                        // The static cancelled flag is reset, and a receiver on the calling
                        // thread's looper is handed to the service with FormSignatureCallback as
                        // its listener.
                        FileUploadService.cancelled = false
                        val mService = UploadResultReceiver(Handler())
                        mService.listener = uploadResult
                        val intent = Intent(activity, SignatureUploadService::class.java)
                        intent.putExtra("intent_upload_service_sign", signData)
                        intent.putExtra("intent_upload_service_media_url", null as String?)
                        intent.putExtra("intent_upload_service_receiver", mService)
                        activity.startService(intent)
                    }
                    isChild -> activity.uploadFilesAndSubmit("",
                        mediaArr,
                        objects,
                        studentsArr)
                    else -> activity.submitForm("",
                        "",
                        objects,
                        studentsArr)
                }
            }
            17 -> {
                val fragment = target as GalleryFragment
                // Uses the system document picker to choose one or more PDFs. Starting it from the
                // fragment routes the result with request code 2001 to the fragment rather than to
                // its activity.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "application/pdf"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                // The read permission flag is added to the existing flags rather than replacing
                // them.
                intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
                fragment.startActivityForResult(intent, 2001)
            }
            18 -> {
                val activity = target as ElteRexAddActivity
                // Same editor launch as the board card screen, with this screen's media list and
                // request code 108.
                val intent = Intent(activity, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)
                intent.putExtra("intent_camera_media_selected", activity.mMedias)
                activity.startActivityForResult(intent, 108)
            }
            19 -> {
                val activity = target as ElteRexDetailsActivity
                // Status is the text of the checked button in the status group, and notes are the
                // progress notes as typed. Both go with the log id and session values into the
                // request body under a log key.
                val status =
                    activity.findViewById<RadioButton>((activity.findCachedViewById(ViewIds.hazard_rg_status) as RadioGroup).checkedRadioButtonId).text.toString()
                val notes =
                    (activity.findCachedViewById(ViewIds.hazard_detail_edt_progress_notes) as CustomEditText).text.toString()
                // Loading is shown through the presenter's view cast to ToggleView. If that view
                // is null the call is skipped, but the request is still sent.
                val presenter = activity.getPresenter()
                val id =
                    activity.mLog.id
                (presenter.view as ToggleView?)?.showLoading()
                val jsonObject = JsonObject()
                jsonObject.addProperty("Token", UserSession.getToken())
                jsonObject.addProperty("StaffId", UserSession.getUserId())
                jsonObject.addProperty("Id", id)
                jsonObject.addProperty("Status", status)
                jsonObject.addProperty("Staff", UserSession.getUsername())
                jsonObject.addProperty("CentreId", UserSession.getCentreId())
                jsonObject.addProperty("ProgressNotes", notes)
                val data = JsonObject()
                data.add("log", jsonObject)
                // Runs on the io scheduler and reports on the main thread: StatusUpdateConsumer
                // handles success, PresenterCallback handles errors, and completion does nothing.
                ApiClient().api.hazardLogsStatus(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(StatusUpdateConsumer(presenter), PresenterCallback(presenter), {})
            }
            20 -> {
                val activity = target as ElteRexActivity
                // Asks for confirmation before logging out. The dialog uses the log out title and
                // message, OK and Cancel labels, and a ConfirmDialog built on this activity.
                ViewUtils.showConfirmDialog(activity,
                    activity.getString(R.string.log_out),
                    activity.getString(R.string.are_you_sure_log_out),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel),
                    ConfirmDialog(activity),
                    null,
                    true)
            }
            21 -> {
                val fragment = target as ParentTimelineFragment
                // The host activity supplies the context for the intent, and requireActivity
                // throws if the fragment is not attached.
                fragment.startActivity(Intent(fragment.requireActivity(), LibraryActivity::class.java))
            }
            22 -> {
                val activity = target as InjuryDetailActivity
                val intent = Intent(activity, InjuryReportActivity::class.java)
                // Opens the report screen for this injury's id, which is null when the activity
                // holds no injury. The result returns under request code 1.
                intent.putExtra("intent_injury_edit", activity.injury?.id)
                activity.startActivityForResult(intent,
                    1)
            }
            23 -> {
                val activity = target as AddLibraryItemActivity
                // Title and author must pass isValidInput, and the submit button's tag must hold a
                // non-empty id; otherwise a toast is shown and nothing is sent.
                if (ViewUtils.isValidInput(activity.findCachedViewById(ViewIds.add_library_item_edt_title) as CustomEditText) && ViewUtils.isValidInput(
                        activity.findCachedViewById(ViewIds.add_library_item_edt_author) as CustomEditText)
                ) {
                    val oldId =
                        (activity.findCachedViewById(ViewIds.add_library_item_btn_submit) as CustomClickTextView).tag.toString()
                    if (oldId.isEmpty()) activity.showToastResource(R.string.library_item_not_found)
                    else {
                        val title =
                            (activity.findCachedViewById(ViewIds.add_library_item_edt_title) as CustomEditText).text.toString()
                        val author =
                            (activity.findCachedViewById(ViewIds.add_library_item_edt_author) as CustomEditText).text.toString()
                        val desc =
                            (activity.findCachedViewById(ViewIds.add_library_item_edt_des) as CustomEditText).text.toString()
                        // The thumbnail's tag is sent as the Picture value, and the id from the
                        // button tag is sent as Isbn.
                        val thumb =
                            (activity.findCachedViewById(ViewIds.add_library_item_imv_thumb) as ScalingImageView).tag.toString()
                        val presenter = activity.getPresenter()
                        (presenter.view as AddLibraryItemView?)?.showProgress()
                        // The body nests the session's user id, token, centre name and centre id
                        // with the entered fields under an item key.
                        val books = JsonObject()
                        books.addProperty("UserId", UserSession.getUserId())
                        books.addProperty("Token", UserSession.getToken())
                        books.addProperty("Centre", UserSession.getCentreName())
                        books.addProperty("CentreId", UserSession.getCentreId())
                        books.addProperty("Title", title)
                        books.addProperty("Picture", thumb)
                        books.addProperty("Author", author)
                        books.addProperty("Description", desc)
                        books.addProperty("Isbn", oldId)
                        val data = JsonObject()
                        data.add("item", books)
                        // Only success and error consumers are given here: PresenterCallback on
                        // success and LibraryErrorConsumer with argument 1 on error, both on the
                        // main thread.
                        ApiClient().api.addBook(data)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PresenterCallback(presenter), LibraryErrorConsumer(presenter, 1))
                    }
                }
            }
            24 -> {
                val activity = target as LibraryActivity
                // Sort options come from the library_sorted_by menu, anchored to the toolbar
                // filter button, with clicks handled by a FilterMenuClickListener wrapping the
                // activity.
                val popupMenu = CompatPopupMenu(activity,
                    activity.findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton)
                popupMenu.setOnMenuItemClickListener(FilterMenuClickListener(activity))
                popupMenu.inflate(R.menu.library_sorted_by)
                popupMenu.show()
            }
            25 -> {
                val fragment = target as MenuFragment
                val image: ImageView
                val drawable: Int
                // The collapse button's selected state flips on each tap and its icon follows it:
                // selected shows the right arrow, and unselected shows the down arrow.
                if (v.isSelected) {
                    (fragment.findViewCached(ViewIds.menu_btn_collapse) as CustomImageButton).isSelected = false
                    image = fragment.findViewCached(ViewIds.menu_btn_collapse) as CustomImageButton
                    drawable = R.drawable.ic_arrow_down
                } else {
                    (fragment.findViewCached(ViewIds.menu_btn_collapse) as CustomImageButton).isSelected = true
                    image = fragment.findViewCached(ViewIds.menu_btn_collapse) as CustomImageButton
                    drawable = R.drawable.ic_menu_arrow_right
                }
                image.setImageResource(drawable)

                if (fragment.mMenuAdapter != null) {
                    // isGroup is read from v after the flip above. So when v is the collapse
                    // button, a tap that selects it collapses all groups and a tap that clears it
                    // expands them. Nothing changes while the menu adapter is null.
                    val isGroup = v.isSelected
                    val adapter = fragment.mMenuAdapter!!
                    if (isGroup) {
                        // Collapse every expanded group and reset its visible view holders
                        adapter.collapseAllParents()
                    } else {
                        adapter.expandAllParents()
                    }
                }
            }
            26 -> {
                val activity = target as AddMessageActivity
                val intent = Intent(activity, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)
                // The cast chooses the Serializable overload of putExtra for the media list.
                // Results come back under request code 108, as on the other editor screens.
                intent.putExtra("intent_camera_media_selected", activity.mMedias as Serializable)
                activity.startActivityForResult(intent, 108)
            }
            27 -> {
                val activity = target as MessageListActivity
                val view =
                    activity.findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton
                // Unlike the other filter menus, this one uses the framework PopupMenu, with
                // MultiMenuClickListener handling the message_board_filter items.
                val popup = PopupMenu(activity, view)
                popup.setOnMenuItemClickListener(
                    MultiMenuClickListener(activity)
                )
                popup.inflate(R.menu.message_board_filter)
                popup.show()
            }
            28 -> {
                val activity = target as ParentDetailsActivity
                // As on the employee screen, the tapped view must be an EditText, since the picker
                // writes into it.
                ViewUtils.showDateTimePicker(
                    activity,
                    v as EditText,
                    null,
                    Date(),
                    true,
                    false,
                    false,
                    null
                )
            }
            else -> (target as ClickableFragment).onItemClick(v)
        }
    }
}
