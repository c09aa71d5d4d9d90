/*
 * Gathers a staff meeting's fields and posts them as a JSON object nested under "meeting", using
 * shared BaseActivity helpers for the attachment. The media row opens EditMediaActivity with the
 * current picks, and onActivityResult stores the returned list in mMedias through pickedMedias.
 * submitMeeting checks the title, then passes mMedias to sendOrConfirmUpload with postMeeting as
 * the final step. uploadMedias starts the upload with an UploadThenSend that wraps postMeeting.
 * postMeeting subscribes on the io scheduler, observes on the main thread, and ends in
 * onMeetingSaved, which closes the screen through closeIfSaved.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import api.ApiClient
import app.animation.UploadDialogHelper
import app.messaging.ConfirmDialogListener
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.mvvm.base.UploadThenSend
import au.com.dortelio.mvvm.base.closeIfSaved
import au.com.dortelio.mvvm.base.pickedMedias
import au.com.dortelio.mvvm.base.sendOrConfirmUpload
import au.com.dortelio.mvvm.base.setupSendToolbar
import au.com.dortelio.mvvm.base.startMediaUpload
import au.com.dortelio.ui.editmedia.EditMediaActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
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
        // The screen name is set as a side effect of the layout lookup.
        setScreenName("AddStaffMeetingActivity")
        return R.layout.activity_add_staff_meeting
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Runs after the base setup so the send-style toolbar and its title are applied last.
        setupSendToolbar(R.string.add_staff_meeting)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findCachedViewById(R.id.add_meeting_ll_media)!!.setOnClickListener {
            val intent = Intent(this, EditMediaActivity::class.java)
            // The current picks go along, so the media screen opens with them; the cast matches
            // putExtra's Serializable overload.
            intent.putExtra("intent_camera_media_selected", mMedias as Serializable)
            // 108 is the request code that pickedMedias checks in onActivityResult.
            startActivityForResult(intent, 108)
        }
    }

    override fun onToolbarRightClick() = submitMeeting()

    fun submitMeeting() {
        val title = (findCachedViewById(R.id.add_meeting_edt_title) as EditText).text.toString().trim()
        // Only the title is checked. Date and description may be empty.
        if (title.isEmpty()) {
            showToastResource(R.string.err_meeting_title_empty)
            return
        }
        // postMeeting is passed as the step that receives the media URL string.
        sendOrConfirmUpload(mMedias, ConfirmDialogListener(true, this)) { postMeeting(it) }
    }

    fun uploadMedias() =
        startMediaUpload(uploadDialog, SessionStore.getCentreId(), mMedias, UploadThenSend(this, uploadDialog) { postMeeting(it) })

    fun postMeeting(mediaUrl: String) {
        showProgressDialog()
        val meeting = JsonObject()
        meeting.addProperty("CentreId", SessionStore.getCentreId())
        meeting.addProperty("UserId", SessionStore.getUserId())
        meeting.addProperty("Token", SessionStore.getToken())
        // The title is read from the field again rather than reused from submitMeeting. The
        // description, unlike title and date, is not trimmed.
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
        // Hides the progress dialog shown by postMeeting on both paths.
        hideProgressDialog()
        closeIfSaved(saved, R.string.meeting_added, R.string.err_meeting_add_fails)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When pickedMedias returns null, the earlier mMedias stays.
        pickedMedias(requestCode, resultCode, data, R.id.add_meeting_tv_media)?.let { mMedias = it }
    }
}
