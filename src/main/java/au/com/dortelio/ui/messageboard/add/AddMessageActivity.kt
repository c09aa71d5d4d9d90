package au.com.dortelio.ui.messageboard.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.ApiClient
import app.animation.UploadDialogHelper
import app.base.ActionClickListener
import app.base.ClickDispatcher
import app.messaging.ConfirmDialogListener
import app.messaging.DismissDialogListener
import app.messaging.DismissUploadListener
import app.messaging.MessagePostedCallback
import app.messaging.MessagePresenter
import app.messaging.MessageView2
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import upload.UploadResultReceiver
import utils.SessionStore
import java.io.Serializable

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

    val uploadDialog = UploadDialogHelper()

    override fun getLayoutId(): Int {
        setScreenName("AddMessageActivity")
        return R.layout.activity_add_message
    }

    override fun getViewModelClass(): Class<MessagePresenter> = MessagePresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.add_message)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        uploadDialog.dismissListener = DismissUploadListener.INSTANCE
        findCachedViewById(R.id.add_message_ll_tag_staff)!!.setOnClickListener(ClickDispatcher(this))
        findCachedViewById(R.id.add_message_ll_media)!!.setOnClickListener(ActionClickListener(this))
    }

    override fun onToolbarRightClick() = submitMessage()

    fun submitMessage() {
        val text = (findCachedViewById(R.id.add_message_edt_message) as EditText).text.toString().trim()
        if (text.isEmpty()) {
            showToastResource(R.string.err_message_empty)
            return
        }
        if (mMedias.none { it.uploadedUrl.isNullOrEmpty() }) {
            postMessage(mMedias.firstOrNull()?.uploadedUrl ?: "")
            return
        }
        // Media goes up only after the user agrees; cancel just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.title_upload)
            .setMessage(R.string.msg_upload_media)
            .setPositiveButton(R.string.ok, ConfirmDialogListener(true, this))
            .setNegativeButton(R.string.cancel, DismissDialogListener.dismissWithMessage)
            .show()
    }

    fun uploadMedias() {
        FileUploadService.cancelled = false
        uploadDialog.show(supportFragmentManager, "")
        val receiver = UploadResultReceiver(Handler())
        receiver.callback = object : UploadResultReceiver.Callback {
            override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
                // 200 carries progress, 201 the end of the upload; other codes are ignored.
                when (resultCode) {
                    200 -> uploadDialog.updateProgress(resultData?.getInt("intent_upload_service_progress") ?: 0)
                    201 -> {
                        val success = resultData?.getBoolean("intent_upload_service_success") ?: false
                        if (success && FileUploadService.cancelled) return
                        try {
                            uploadDialog.dismissDialog(false, false)
                        } catch (ignored: Exception) {
                        }
                        // The dismiss above marks the service cancelled; the next upload clears it.
                        if (success) {
                            postMessage(resultData?.getString("intent_upload_service_media_url") ?: "")
                        } else {
                            showToastResource(R.string.injury_report_media_fails)
                        }
                    }
                }
            }
        }
        val service = Intent(this, FileUploadService::class.java)
        service.putExtra("intent_upload_service_ids", SessionStore.getCentreId())
        service.putExtra("intent_upload_service_sub_folder", "")
        service.putExtra("intent_upload_service_receiver", receiver)
        service.putExtra("intent_upload_service_medias", mMedias as Serializable)
        service.putExtra("intent_upload_service_need_alias", true)
        startService(service)
    }

    fun postMessage(mediaUrl: String) {
        showLoading()
        val message = JsonObject()
        message.addProperty("Token", SessionStore.getToken())
        message.addProperty("UserId", SessionStore.getUserId())
        message.addProperty("CentreId", SessionStore.getCentreId())
        message.addProperty("StaffName", SessionStore.getUserName())
        message.addProperty("Post", (findCachedViewById(R.id.add_message_edt_message) as EditText).text.toString().trim())
        message.addProperty("MediaUrl", mediaUrl)
        val staffs = JsonArray()
        for (staff in mStaffs) {
            val item = JsonObject()
            item.addProperty("StaffId", staff.id)
            item.addProperty("Staff", staff.name)
            staffs.add(item)
        }
        message.add("Staff", staffs)
        val body = JsonObject()
        body.add("message", message)
        ApiClient().service.addMessageBoardPost(body).enqueue(MessagePostedCallback(viewModel))
    }

    override fun showPosted(z: Boolean, str: String) {
        if (z) {
            showToastResource(R.string.message_posted)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showToastResource(R.string.err_message_post_fails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            101 -> {
                @Suppress("UNCHECKED_CAST")
                val staffs = data.getSerializableExtra("intent_tag_people") as List<UserEntity>?
                mStaffs = ArrayList(staffs ?: ArrayList())
                (findCachedViewById(R.id.add_message_tv_tag_staff) as TextView).text =
                    mStaffs.joinToString(", ") { it.name ?: "" }
            }
            108 -> {
                @Suppress("UNCHECKED_CAST")
                val medias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>?
                mMedias = ArrayList(medias ?: ArrayList())
                (findCachedViewById(R.id.add_message_tv_media) as TextView).text = mMedias.size.toString()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
