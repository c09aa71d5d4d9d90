/*
 * Lets staff write a private note about a child, optionally with attached media, and send it.
 * initData reads the child from the intent and wires the media picker. Media chosen there comes
 * back through onActivityResult with request code 108 and replaces mMedias. The send button calls
 * submitNote, which checks the text and then has MediaValidator check the media, either showing a
 * confirm dialog or calling uploadMedias. uploadMedias hands the media to MediaValidator.upload;
 * on a successful result it builds the note JSON from the text, the child and SessionStore values
 * and posts it, and AddNoteSubscriber handles the reply. mLoadingView is the progress dialog
 * shared by these steps.
 */
package au.com.dortelio.ui.privatenotes.add

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import callback.ValidationCallback
import com.google.gson.JsonObject
import app.messaging.ConfirmDialogListener
import app.listener.ClickDispatcher
import app.animation.UploadDialogHelper
import privatenote.AddNoteSubscriber
import privatenote.AddPrivateNotePresenter
import privatenote.AddPrivateNoteView
import privatenote.DialogKinds
import privatenote.UploadDialogStyles
import upload.UploadResultReceiver
import ids.ViewIds
import utils.ImageLoader
import utils.MediaValidator
import utils.SessionStore

class AddPrivateNoteActivity : BaseViewModelActivity<AddPrivateNoteView, AddPrivateNotePresenter>(), AddPrivateNoteView {

    lateinit var mChild: UserEntity
    /**
     * Starts empty in initData, so submission works with no media; it is replaced as a whole by
     * the list returned from the picker.
     */
    lateinit var mMedias: List<MediaEntity>
    /**
     * Progress dialog shown during validation and upload; its progress field is updated from
     * upload results.
     */
    lateinit var mLoadingView: UploadDialogHelper

    override fun getViewModelClass(): Class<AddPrivateNotePresenter> {
        return AddPrivateNotePresenter::class.java
    }

    /**
     * Besides returning the layout id, this sets the screen name and asks the window to resize
     * when the soft keyboard opens.
     */
    override fun getLayoutId(): Int {
        setScreenName("AddPrivateNoteActivity")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_add_private_note
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The view is attached before the child check, so this happens even when the activity then
        // finishes.
        attachView(this)
        mMedias = mutableListOf()
        mLoadingView = UploadDialogHelper()
        mLoadingView.style = UploadDialogStyles.DEFAULT
        // Without a child the activity finishes and returns early, which leaves mChild
        // uninitialised and the media picker unwired.
        val child = intent.getSerializableExtra("intent_injury_child") as UserEntity? ?: run {
            finish()
            return
        }
        mChild = child
        findViewById<RelativeLayout>(ViewIds.add_private_note_ll_media).setOnClickListener(ClickDispatcher(this@AddPrivateNoteActivity))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.add_note_private)
    }

    override fun showLoading() {
        // isAdded stops the same dialog fragment from being added twice when showLoading is called
        // again, as it is in submitNote and again during upload.
        if (!mLoadingView.isAdded) {
            mLoadingView.show(supportFragmentManager, "")
        }
    }

    override fun hideLoading() {
        // Any exception from dismiss is ignored, so hiding a dialog that is not showing does not
        // crash.
        try {
            mLoadingView.dismiss()
        } catch (ignored: Exception) {
        }
    }

    override fun onToolbarRightClick() = submitNote()

    override fun submitNote() {
        val edtText = findViewById<CustomEditText>(ViewIds.add_private_note_edt_text)
        // When the text check fails, submission stops before any dialog is shown.
        if (!ImageLoader.validateText(edtText)) {
            return
        }

        showLoading()
        val validator = MediaValidator()
        validator.checkMedias(mMedias, object : ValidationCallback {
            override fun onResult(isValid: Boolean, msgId: Int) {
                // A positive msgId means the validator has a message for the user. The confirm
                // dialog shows it, gives a cancel label only when isValid is true, and passes
                // isValid to its listener. Otherwise the media is uploaded straight away.
                if (msgId > 0) {
                    val title = getString(R.string.title_upload)
                    val message = getString(msgId)
                    val okText = getString(R.string.ok)
                    val cancelText = if (isValid) getString(R.string.cancel) else ""
                    ImageLoader.showConfirmDialog(baseContext, title, message, okText, cancelText, ConfirmDialogListener(isValid, this@AddPrivateNoteActivity), DialogKinds.DEFAULT, false)
                } else {
                    uploadMedias()
                }
            }
        })
    }

    fun uploadMedias() {
        // The callback handles two result codes: 200 carries upload progress for the dialog and
        // 201 carries the final outcome; any other code is ignored.
        val callback = object : UploadResultReceiver.ResultCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A missing bundle counts as failure whatever the result code.
                if (resultData == null) {
                    onNoteSaved(false)
                    return
                }
                when (resultCode) {


                    201 -> {
                        val isSuccess = resultData!!.getBoolean("intent_upload_service_success")
                        if (isSuccess) {
                            // A cancelled upload is dropped here: the note is not sent and no
                            // result is reported.
                            if (FileUploadService.cancelled) {
                                return
                            }
                            // A missing media URL is replaced by an empty string.
                            val mediaUrl =
                                if (resultData.getString("intent_upload_service_media_url") == null) "" else resultData.getString(
                                    "intent_upload_service_media_url"
                                )
                            val addNotePresenter = viewModel
                            val childId = this@AddPrivateNoteActivity.mChild.id
                            val childName = this@AddPrivateNoteActivity.mChild.name!!
                            val notes = this@AddPrivateNoteActivity.findViewById<CustomEditText>(ViewIds.add_private_note_edt_text).text.toString()
                            // Before the request is made, the dialog is shown again through the
                            // presenter's view.
                            addNotePresenter.view?.showLoading()
                            // The note combines the text, the child and session values: Notes
                            // comes from the edit text, Child and ChildId from mChild, and Token,
                            // StaffId, Staff, Centre and CentreId from SessionStore.
                            val note = JsonObject()
                            note.addProperty("Token", SessionStore.getToken())
                            note.addProperty("Notes", notes)
                            note.addProperty("StaffId", SessionStore.getStaffId())
                            note.addProperty("MediaUrl", mediaUrl)
                            note.addProperty("Child", childName)
                            note.addProperty("ChildId", childId)
                            note.addProperty("Staff", SessionStore.getStaffName())
                            note.addProperty("Centre", SessionStore.getCentreName())
                            note.addProperty("CentreId", SessionStore.getCentreId())
                            // The same body object goes to ApiClient.request together with the
                            // "notes" key and the note, and is then passed to addPrivateNote;
                            // AddNoteSubscriber, which holds the presenter, handles the response.
                            val body = JsonObject()
                            ApiClient.request(body, "notes", note).service.addPrivateNote(body).enqueue(AddNoteSubscriber(addNotePresenter))

                        } else {
                            // A failed upload hides the dialog and reports the note as not saved.
                            hideLoading()
                            onNoteSaved(false)
                        }
                    }

                    200 -> {
                        // The progress value from the service goes straight to the dialog's
                        // progress field.
                        val progress = resultData!!.getInt("intent_upload_service_progress")
                        mLoadingView.progress = progress
                    }
                }
            }
        }
        val validator = MediaValidator()
        validator.upload(this@AddPrivateNoteActivity, mMedias, callback)
    }

    /**
     * Success shows a message, returns RESULT_OK to the caller and closes the screen; failure only
     * shows an error and keeps the screen open.
     */
    override fun onNoteSaved(isSaved: Boolean) {
        if (isSaved) {
            showToastResource(R.string.msg_note_added)
            setResult(AppCompatActivity.RESULT_OK)
            finish()
        } else {
            showToastResource(R.string.err_note_add_fails)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == 108) {
                if (data != null) {
                    // The picked list replaces mMedias; when there is no data, the count is still
                    // refreshed from the current list.
                    mMedias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>
                }
                findViewById<TextView>(ViewIds.add_private_note_tv_pic).setText(mMedias.size.toString())
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
