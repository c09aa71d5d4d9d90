/*
 * Holds the draft message's tagged staff and picked media, which are filled in by onActivityResult
 * from the staff and media screens. submitMessage checks the text and then hands the media and a
 * confirm listener to sendOrConfirmUpload, with postMessage as its send step. uploadMedias runs
 * the upload through the shared dialog, and UploadThenSend passes the resulting URL on to
 * postMessage. postMessage builds the request body and enqueues it. MessagePostedCallback reports
 * the result to the view model, and showPosted then closes or reports the failure through
 * closeIfSaved.
 */
package au.com.dortelio.ui.messageboard.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import app.animation.UploadDialogHelper
import app.base.ActionClickListener
import app.base.ClickDispatcher
import app.messaging.ConfirmDialogListener
import app.messaging.DismissUploadListener
import app.messaging.MessagePostedCallback
import app.messaging.MessagePresenter
import app.messaging.MessageView2
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.mvvm.base.UploadThenSend
import au.com.dortelio.mvvm.base.closeIfSaved
import au.com.dortelio.mvvm.base.pickedMedias
import au.com.dortelio.mvvm.base.sendOrConfirmUpload
import au.com.dortelio.mvvm.base.setupSendToolbar
import au.com.dortelio.mvvm.base.staffJson
import au.com.dortelio.mvvm.base.startMediaUpload
import com.google.gson.JsonObject
import utils.SessionStore

/**
 * Posts a message to the staff message board (started from MessageListActivity's "+"): the text,
 * the staff it tags (TagStaffActivity, request 101) and media (the media screen, request 108). Media
 * is uploaded first, after the user confirms, and the message carries its URL.
 */
class AddMessageActivity : BaseViewModelActivity<MessageView2, MessagePresenter>(), MessageView2 {

    /** Tagged staff, handed to and returned by TagStaffActivity. */
    var mStaffs: ArrayList<UserEntity> = ArrayList()

    /** Media picked on the media screen. */
    var mMedias: ArrayList<MediaEntity> = ArrayList()

    /**
     * One dialog is shared by every upload from this screen; its dismiss listener is set in
     * initView, before any upload can show it.
     */
    val uploadDialog = UploadDialogHelper()

    override fun getLayoutId(): Int {
        // The screen name is recorded whenever the base class asks for the layout.
        setScreenName("AddMessageActivity")
        return R.layout.activity_add_message
    }

    override fun getViewModelClass(): Class<MessagePresenter> = MessagePresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        setupSendToolbar(R.string.add_message)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The base setup runs before this view is attached to the presenter.
        super.initView(savedInstanceState)
        attachView(this)
        uploadDialog.dismissListener = DismissUploadListener.INSTANCE
        // The tag-staff row goes through ClickDispatcher and the media row through
        // ActionClickListener; both results return in onActivityResult.
        findCachedViewById(R.id.add_message_ll_tag_staff)!!.setOnClickListener(ClickDispatcher(this))
        findCachedViewById(R.id.add_message_ll_media)!!.setOnClickListener(ActionClickListener(this))
    }

    /**
     * The toolbar's right button is the send button.
     */
    override fun onToolbarRightClick() = submitMessage()

    fun submitMessage() {
        val text = (findCachedViewById(R.id.add_message_edt_message) as EditText).text.toString().trim()
        // The text is trimmed first, so a message of only spaces is rejected here.
        if (text.isEmpty()) {
            showToastResource(R.string.err_message_empty)
            return
        }
        // postMessage is the send step whether or not media has to be uploaded first.
        sendOrConfirmUpload(mMedias, ConfirmDialogListener(true, this)) { postMessage(it) }
    }

    /** Dismissing the dialog marks the service cancelled (DismissUploadListener), so a late success is dropped. */
    fun uploadMedias() =
        startMediaUpload(uploadDialog, SessionStore.getCentreId(), mMedias, UploadThenSend(this, uploadDialog) { postMessage(it) })

    /**
     * The message text is read again here, so the post carries the field as it stands when sending
     * starts, after any upload.
     */
    fun postMessage(mediaUrl: String) {
        showLoading()
        val message = JsonObject()
        message.addProperty("Token", SessionStore.getToken())
        message.addProperty("UserId", SessionStore.getUserId())
        message.addProperty("CentreId", SessionStore.getCentreId())
        message.addProperty("StaffName", SessionStore.getUserName())
        // Trimmed the same way as in submitMessage's check.
        message.addProperty("Post", (findCachedViewById(R.id.add_message_edt_message) as EditText).text.toString().trim())
        message.addProperty("MediaUrl", mediaUrl)
        message.add("Staff", staffJson(mStaffs))
        val body = JsonObject()
        // The server receives the fields nested under a "message" key.
        body.add("message", message)
        // The call is asynchronous; its result reaches this screen only through the view model.
        ApiClient().service.addMessageBoardPost(body).enqueue(MessagePostedCallback(viewModel))
    }

    /**
     * Success closes the screen with the posted message, and failure shows the post-failed string.
     */
    override fun showPosted(z: Boolean, str: String) = closeIfSaved(z, R.string.message_posted, R.string.err_message_post_fails)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pickedMedias gives null for results that are not a media pick, and then the current
        // media list is kept.
        pickedMedias(requestCode, resultCode, data, R.id.add_message_tv_media)?.let { mMedias = it }
        // A cancelled or empty staff pick leaves the earlier tags unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val staffs = data.getSerializableExtra("intent_tag_people") as List<UserEntity>?
            mStaffs = ArrayList(staffs ?: ArrayList())
            (findCachedViewById(R.id.add_message_tv_tag_staff) as TextView).text =
                mStaffs.joinToString(", ") { it.name ?: "" }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
