package au.com.dortelio.ui.staffmeetings.add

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
import app.messaging.ConfirmDialogListener
import app.messaging.DismissDialogListener
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import upload.UploadResultReceiver
import utils.SessionStore
import java.io.Serializable

/**
 * Calls a staff meeting: title, date, description and an optional attachment (the media screen,
 * request 108). The attachment is uploaded first, after the user confirms, and the meeting carries
 * its URL. The screen closes with RESULT_OK once the server has the meeting.
 */
class AddStaffMeetingActivity : BaseActivity() {

    var mMedias: ArrayList<MediaEntity> = ArrayList()

    val uploadDialog = UploadDialogHelper()

    override fun getLayoutId(): Int {
        setScreenName("AddStaffMeetingActivity")
        return R.layout.activity_add_staff_meeting
    }

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.add_staff_meeting)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findCachedViewById(R.id.add_meeting_ll_media)!!.setOnClickListener {
            val intent = Intent(this, EditMediaActivity::class.java)
            intent.putExtra("intent_camera_media_selected", mMedias as Serializable)
            startActivityForResult(intent, 108)
        }
    }

    override fun onToolbarRightClick() = submitMeeting()

    fun submitMeeting() {
        val title = (findCachedViewById(R.id.add_meeting_edt_title) as EditText).text.toString().trim()
        if (title.isEmpty()) {
            showToastResource(R.string.err_meeting_title_empty)
            return
        }
        if (mMedias.none { it.uploadedUrl.isNullOrEmpty() }) {
            postMeeting(mMedias.firstOrNull()?.uploadedUrl ?: "")
            return
        }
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
                        try {
                            uploadDialog.dismissDialog(false, false)
                        } catch (ignored: Exception) {
                        }
                        if (resultData?.getBoolean("intent_upload_service_success") == true) {
                            postMeeting(resultData.getString("intent_upload_service_media_url") ?: "")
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

    fun postMeeting(mediaUrl: String) {
        showProgressDialog()
        val meeting = JsonObject()
        meeting.addProperty("CentreId", SessionStore.getCentreId())
        meeting.addProperty("UserId", SessionStore.getUserId())
        meeting.addProperty("Token", SessionStore.getToken())
        meeting.addProperty("Title", (findCachedViewById(R.id.add_meeting_edt_title) as EditText).text.toString().trim())
        meeting.addProperty("Date", (findCachedViewById(R.id.add_meeting_edt_date) as EditText).text.toString().trim())
        meeting.addProperty("Description", (findCachedViewById(R.id.add_meeting_edt_description) as EditText).text.toString())
        meeting.addProperty("MediaUrl", mediaUrl)
        val body = JsonObject()
        body.add("meeting", meeting)
        ApiClient().service.addStaffMeeting(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: BaseEntity -> onMeetingSaved(result.result == "meeting_added") }, { onMeetingSaved(false) })
    }

    fun onMeetingSaved(saved: Boolean) {
        hideProgressDialog()
        if (saved) {
            showToastResource(R.string.meeting_added)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showToastResource(R.string.err_meeting_add_fails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val medias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>?
            mMedias = ArrayList(medias ?: ArrayList())
            (findCachedViewById(R.id.add_meeting_tv_media) as TextView).text = mMedias.size.toString()
        }
    }
}
