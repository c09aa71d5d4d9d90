/*
 * Routes each click to one of thirty screens, view holders or an entity, so that those types share
 * one listener class instead of needing their own. Each public constructor pairs a fixed integer
 * kind with the object it is given. onClick switches on that kind, casts target back to the
 * matching type and runs that target's action. The actions include toggling UI state, opening
 * pickers, menus and dialogs, and building Gson request bodies from SessionStore values and
 * enqueuing them through ApiClient. Others start activities for a result or drive audio recording,
 * video recording and photo capture. The listener keeps only the kind and target pair; every other
 * piece of mutable state it touches belongs to the target.
 */
package app.base

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.centercheckin.CentreCheckInActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity
import au.com.dortelio.ui.evacuation.EvacuationActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.notattending.NotAttendingActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.ui.view.audio.RecorderVisualizerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import notifications.NotificationsFragment as AlertsFragment
import api.ApiClient
import app.audio.WaveConfig
import app.audio.WaveHeaderWriter
import app.board.BoardAdapter
import app.calendar.DialogClickHandler
import app.calendar.CalendarFragment
import app.capture.AudioCaptureFragment
import app.capture.CameraCaptureFragment
import app.childattendance.ChildAttendanceCallback
import app.childattendance.ChildAttendanceFragment
import app.dateentry.DateEntryFragment
import app.feed.DialogClickListener as SelectedDatesClickListener
import app.dialog.DismissClickListener
import evacuation.EvacuationUploadListener
import app.header.HeaderViewHolder
import injury.InjuryDetailFragment
import app.leading.LeadingItemViewHolder
import app.messagelist.MessageListConsumer
import app.messagelist.MessageListErrorConsumer
import app.messagelist.MessageListPresenter
import app.notifications.NotificationsFragment as NoticesFragment
import app.options.CameraOptionClickListener
import app.clicks.ClickHandler
import app.ui.listing.SearchMenuClickListener
import upload.UploadResultReceiver
import utils.AppPrefs
import utils.ImageLoader
import utils.SessionStore
import utils.ChildProfileNavigator as WebUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.Call
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.io.Serializable
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The primary constructor is private, so kind and target can only be set as a matched pair through
 * the typed constructors below. onClick depends on that pairing for its unchecked casts; a
 * mismatched pair would throw ClassCastException on the first click.
 */
class ClickDispatcher private constructor(val kind: Int, val target: Any) : View.OnClickListener {

    /**
     * Each secondary constructor fixes the kind number for its argument type, and these numbers
     * are the branch labels in onClick. Adding a target means adding a constructor with an unused
     * number and a matching branch.
     */
    constructor(activity: BaseActivity) : this(0, activity)
    constructor(fragment: BaseFragment) : this(1, fragment)
    constructor(activity: AttendanceDetailActivity) : this(2, activity)
    constructor(activity: AddBoardCardActivity) : this(3, activity)
    constructor(holder: BoardAdapter.BoardViewHolder) : this(4, holder)
    constructor(holder: HeaderViewHolder) : this(5, holder)
    constructor(fragment: CalendarFragment) : this(6, fragment)
    constructor(fragment: AudioCaptureFragment) : this(7, fragment)
    constructor(fragment: CameraCaptureFragment) : this(8, fragment)
    constructor(activity: CentreCheckInActivity) : this(9, activity)
    constructor(fragment: ChildDetailFragment) : this(10, fragment)
    constructor(fragment: ChildAttendanceFragment) : this(11, fragment)
    constructor(activity: UploadChildDocumentActivity) : this(12, activity)
    constructor(activity: DocumentDetailActivity) : this(13, activity)
    constructor(activity: DocumentQuestionActivity) : this(14, activity)
    constructor(holder: LeadingItemViewHolder) : this(15, holder)
    constructor(activity: EvacuationActivity) : this(16, activity)
    constructor(activity: EventDetailActivity) : this(17, activity)
    constructor(activity: ExcursionActivity) : this(18, activity)
    constructor(activity: FeedbackActivity) : this(19, activity)
    constructor(entity: BaseEntity) : this(20, entity)
    constructor(fragment: InjuryDetailFragment) : this(21, fragment)
    constructor(activity: LibraryActivity) : this(22, activity)
    constructor(fragment: DateEntryFragment) : this(23, fragment)
    constructor(activity: AddMessageActivity) : this(24, activity)
    constructor(activity: MessageListActivity) : this(25, activity)
    constructor(activity: NotAttendingActivity) : this(26, activity)
    constructor(fragment: NoticesFragment) : this(27, fragment)
    constructor(fragment: AlertsFragment) : this(28, fragment)
    constructor(activity: ParentDetailsActivity) : this(29, activity)

    /**
     * The clicked view is read only by branches that need it. Branches 3 and 23 cast it to an
     * EditText, and 17 casts it to a TextView. Branches 4, 5 and 15 forward it with !!, so a null
     * view throws in those branches.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as BaseActivity).onToolbarRightClick()
            1 -> (target as BaseFragment).navigateByDeviceType()
            2 -> (target as AttendanceDetailActivity).apply {
                // Moves the activity's calendar back one week before reloading, so each click
                // steps one more week into the past.
                mCal.add(Calendar.WEEK_OF_YEAR, -1)
                loadAttendance(true)
            }
            // The clicked view itself is the EditText handed to the picker. The picker gets the
            // current date, allowPast false, showTime false and no onDateSet callback.
            3 -> ImageLoader.showDatePicker(target as AddBoardCardActivity, view as EditText, Date(), null, allowPast = false, showTime = false, onDateSet = null)
            4 -> (target as BoardAdapter.BoardViewHolder).onClick(view!!)
            // Forwards the click with a null parent and position -1; the leading item holder
            // further down forwards position 0 instead.
            5 -> (target as HeaderViewHolder).mItemClickListener!!.onItemClick(null, view!!, -1)
            6 -> (target as CalendarFragment).apply {
                // The confirmation dialog gets the four string resources, and DialogClickHandler
                // wrapping this fragment handles its button clicks.
                ImageLoader.showConfirmDialog(baseActivity, getString(R.string.calendar), getString(R.string.add_events_to_calendar), getString(R.string.ok), getString(R.string.cancel), DialogClickHandler(this), null, true)
            }
            7 -> (target as AudioCaptureFragment).apply {
                // The take button's selected state works as the recording toggle. A click while it
                // is selected tries to stop, and any other click starts a recording.
                if ((findViewCached(R.id.audio_btn_take) as ImageButton).isSelected) {
                    // Stops only once at least 1000 ms have passed since mStartTime. An earlier
                    // click reaches the return below and changes nothing, so the recording keeps
                    // running. For example, a click 600 ms after starting is ignored.
                    if (System.currentTimeMillis() - mStartTime >= 1000) {
                        (findViewCached(R.id.audio_tv_timer) as CustomTextView).text = "00:00"
                        val recorder = mWaveRecorder
                        // The header rewrite runs only when the recorder reports it is
                        // initialised. Otherwise the timer is still cancelled and the preview
                        // still opens.
                        if (recorder.isInitialized()) {
                            // Clears the recorder's recording flag, then stops and releases its
                            // AudioRecord, in that order.
                            recorder.isRecording = false
                            recorder.audioRecorder.stop()
                            recorder.audioRecorder.release()
                            // Rewrite the WAV header with the final sizes of the recording
                            val headerWriter = WaveHeaderWriter(recorder.filePath, recorder.config)
                            val file = File(headerWriter.filePath)
                            // A canonical WAV header is 44 bytes, so the sample data is the file
                            // size minus 44. The RIFF chunk size is that plus 36, which is the
                            // file size minus 8. Example: an 88,244-byte file gives audioLength
                            // 88,200 and dataLength 88,236.
                            val audioLength = FileInputStream(file).use { it.channel.size() } - 44
                            val dataLength = audioLength + 36
                            val config = headerWriter.waveConfig
                            // Any channel configuration other than CHANNEL_IN_MONO is written into
                            // the header as two channels.
                            val channels = if (config.channelConfig == AudioFormat.CHANNEL_IN_MONO) 1 else 2
                            val sampleRate = config.sampleRate
                            // Encodings other than 8-bit and 16-bit PCM are written into the
                            // header as 16 bits per sample.
                            val bitsPerSample = when (config.audioFormat) {
                                AudioFormat.ENCODING_PCM_16BIT -> 16
                                AudioFormat.ENCODING_PCM_8BIT -> 8
                                else -> 16
                            }
                            // The fifth argument is the byte rate, computed as bits × sample rate
                            // × channels / 8. Example: 16-bit mono at 44,100 Hz gives 16 × 44,100
                            // × 1 / 8 = 88,200 bytes per second.
                            val header = headerWriter.wavFileHeader(
                                audioLength,
                                dataLength,
                                sampleRate.toLong(),
                                channels,
                                (bitsPerSample * sampleRate * channels / 8).toLong(),
                                bitsPerSample
                            )
                            // Opens the file read-write and overwrites only the bytes from offset
                            // 0, so the recorded samples after the header stay as they are.
                            val randomAccessFile = RandomAccessFile(File(headerWriter.filePath), "rw")
                            randomAccessFile.seek(0L)
                            randomAccessFile.write(header)
                            randomAccessFile.close()
                        }
                        // Cancels the pending timer runnable so no further tick is posted for this
                        // recording.
                        mHandler.removeCallbacks(mTimerRunnable)
                        // Both data and thumbnail point at the fragment's mFilePath, which is a
                        // separate field from the recorder.filePath used for the header rewrite.
                        val mediaEntity = MediaEntity().apply {
                            mediaType = "audio"
                            data = mFilePath
                            thumbnail = mFilePath
                        }
                        (findViewCached(R.id.audio_tv_timer) as CustomTextView).setText(R.string.hold_for_record)
                        val activity = baseActivity
                        val previewIntent = Intent(activity, PreviewActivity::class.java)
                        previewIntent.putExtra("intent_preview_media", mediaEntity)
                        previewIntent.putExtra("intent_preview_is_local", true)
                        previewIntent.putExtra("intent_preview_has_button", true)
                        // The preview is started from the host activity rather than the fragment,
                        // so its result with request code 108 is delivered to the activity's
                        // onActivityResult.
                        activity.startActivityForResult(previewIntent, 108)
                        (findViewCached(R.id.audio_btn_take) as ImageButton).isSelected = false
                        (findViewCached(R.id.audio_btn_take) as ImageButton).setColorFilter(ContextCompat.getColor(baseActivity, R.color.white), PorterDuff.Mode.MULTIPLY)
                        mIsRecording = false
                    }
                    return@apply
                }
                (findViewCached(R.id.audio_btn_take) as ImageButton).isSelected = true
                (findViewCached(R.id.audio_btn_take) as ImageButton).setColorFilter(ContextCompat.getColor(baseActivity, R.color.red), PorterDuff.Mode.MULTIPLY)
                // Start path: the button becomes selected and tinted red, and the visualizer's
                // stored amplitudes are cleared before the new capture.
                mIsRecording = true
                (findViewCached(R.id.audio_visualizer) as RecorderVisualizerView).amplitudes!!.clear()
                val recorder = mWaveRecorder
                // A new AudioRecord is built only when the recorder is not yet initialised.
                // Otherwise only the timer label and start times are reset below.
                if (!recorder.isInitialized()) {
                    val config = recorder.config
                    // Reads from the microphone using the recorder config's sample rate, channel
                    // layout and encoding. The buffer is the minimum size the platform reports for
                    // that combination.
                    val audioRecord = AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        config.sampleRate,
                        config.channelConfig,
                        config.audioFormat,
                        AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat)
                    )
                    recorder.audioRecorder = audioRecord
                    recorder.isRecording = true
                    audioRecord.startRecording()
                    // NoiseSuppressor.create takes the audio session id of the AudioRecord just
                    // created, so it can only follow that creation.
                    if (recorder.useNoiseSuppressor) {
                        recorder.noiseSuppressor = NoiseSuppressor.create(recorder.audioRecorder.audioSessionId)
                    }
                    // The captured samples are written to the file in the background
                    GlobalScope.launch(Dispatchers.IO) {
                        // GlobalScope ties this write job to no fragment or activity lifecycle; it
                        // ends when writeAudioDataToStorage returns.
                        recorder.writeAudioDataToStorage()
                    }
                }
                (findViewCached(R.id.audio_tv_timer) as CustomTextView).text = "00:00"
                // Both start stamps take the current time; mStartTime is the value that the 1000
                // ms stop check compares against. The first timer tick is posted one second later.
                mStartTime = System.currentTimeMillis()
                mTimerStart = System.currentTimeMillis()
                mHandler.postDelayed(mTimerRunnable, 1000)
            }
            8 -> (target as CameraCaptureFragment).apply {
                // In video mode the button toggles recording on mMediaRecorder; in photo mode the
                // click takes a picture.
                if (mIsVideoMode) {
                    if ((findViewCached(R.id.camera_btn_take) as ImageButton).isSelected) {
                        // Applies the same 1000 ms minimum as audio, so an earlier click is
                        // ignored and recording continues.
                        if (System.currentTimeMillis() - mStartTime >= 1000) {
                            (findViewCached(R.id.camera_tv_timer) as CustomTextView).text = "00:00"
                            // Per the MediaRecorder state rules, stop followed by reset returns
                            // the recorder to its initial state. It has to be configured again
                            // before another start.
                            mMediaRecorder?.apply {
                                stop()
                                reset()
                            }
                            val mediaEntity = MediaEntity().apply {
                                mediaType = "video"
                                isVideo = true
                                data = mVideoPath
                                // data holds the plain video path, and thumbnail holds the file:
                                // URI string of the same file.
                                thumbnail = Uri.fromFile(File(mVideoPath)).toString()
                            }
                            (findViewCached(R.id.camera_tv_timer) as CustomTextView).setText(R.string.hold_for_record)
                            val activity = baseActivity
                            val previewIntent = Intent(activity, PreviewActivity::class.java)
                            previewIntent.putExtra("intent_preview_media", mediaEntity)
                            previewIntent.putExtra("intent_preview_is_local", true)
                            previewIntent.putExtra("intent_preview_has_button", true)
                            // Request code 108 is the same one the audio branch uses, so the host
                            // activity receives both previews through one result code.
                            activity.startActivityForResult(previewIntent, 108)
                            mHandler.removeCallbacks(mTimerRunnable)
                            (findViewCached(R.id.camera_btn_take) as ImageButton).isSelected = false
                            (findViewCached(R.id.camera_btn_take) as ImageButton).setColorFilter(ContextCompat.getColor(baseActivity, R.color.white), PorterDuff.Mode.MULTIPLY)
                            mIsRecording = false
                            (findViewCached(R.id.camera_btn_switch) as ImageButton).visibility = View.VISIBLE
                        }
                        return@apply
                    }
                    // All the UI updates that mark recording as started come after start() inside
                    // the try. If start() throws, the button, timer and switch button stay as they
                    // were.
                    try {
                        mMediaRecorder!!.start()
                        (findViewCached(R.id.camera_tv_timer) as CustomTextView).text = "00:00"
                        mStartTime = System.currentTimeMillis()
                        mTimerStart = System.currentTimeMillis()
                        mHandler.postDelayed(mTimerRunnable, 1000)
                        (findViewCached(R.id.camera_btn_take) as ImageButton).isSelected = true
                        (findViewCached(R.id.camera_btn_take) as ImageButton).setColorFilter(ContextCompat.getColor(baseActivity, R.color.red), PorterDuff.Mode.MULTIPLY)
                        mIsRecording = true
                        (findViewCached(R.id.camera_btn_switch) as ImageButton).visibility = View.INVISIBLE
                    } catch (error: Exception) {
                    }
                    return@apply
                }
                (findViewCached(R.id.camera_btn_take) as ImageButton).isSelected = false
                (findViewCached(R.id.camera_btn_take) as ImageButton).setColorFilter(ContextCompat.getColor(baseActivity, R.color.white), PorterDuff.Mode.MULTIPLY)
                try {
                    mCamera.takePicture(null, null, this)
                } catch (error: Exception) {
                }
            }
            // The sign-in button is enabled only when the agreement is ticked and something has
            // been signed. It is recomputed on each tick and each stroke or clear of the pad.
            9 -> (target as CentreCheckInActivity).apply {
                (findCachedViewById(R.id.centre_check_in_btn_rp_sign_in) as CustomClickTextView).isEnabled =
                    (findCachedViewById(R.id.centre_check_in_cb_agreement) as CustomCheckbox).isChecked &&
                        !(findCachedViewById(R.id.centre_check_in_sv) as SignatureView).isEmpty
            }
            10 -> (target as ChildDetailFragment).apply {
                // Both the camera and the storage permission must be granted, and the loop stops
                // at the first one that is missing.
                val permissions = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                val activity = baseActivity
                var isGranted = true
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false
                        break
                    }
                }
                if (!isGranted) {
                    // Requests both permissions with code 123 through the activity and returns
                    // without showing the dialog, so the user has to click again after granting
                    // them.
                    ActivityCompat.requestPermissions(baseActivity, permissions, 123)
                    return@apply
                }
                // The dialog is created before the listeners are attached, so that both the camera
                // and gallery listeners can receive it along with this fragment.
                val customAlertDialogBuilder = AlertDialog.Builder(requireContext())
                val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_image_options, null)
                customAlertDialogBuilder.setCancelable(true)
                customAlertDialogBuilder.setView(inflate)
                val create = customAlertDialogBuilder.create()
                inflate.findViewById<CustomClickTextView>(R.id.dialog_image_options_tv_camera).setOnClickListener(CameraOptionClickListener(create, this))
                inflate.findViewById<CustomClickTextView>(R.id.dialog_image_options_tv_gallery).setOnClickListener(ClickHandler(create, this))
                create.show()
            }
            11 -> (target as ChildAttendanceFragment).apply {
                // Presenter, activity and child are captured before the request so that
                // ChildAttendanceCallback can receive all three when the response arrives.
                val presenter = getPresenter()
                val activity = baseActivity
                val child = mChild
                // Loading is shown before the asynchronous call. Hiding it is left to the code
                // that handles the response.
                presenter.view?.showLoading()
                // The inner object carries the session token, staff id, child id, centre name and
                // centre id. The API receives it nested under the "attendance" key.
                val jsonObject2 = JsonObject()
                jsonObject2.addProperty("Token", SessionStore.getToken())
                jsonObject2.addProperty("StaffId", SessionStore.getUserId())
                jsonObject2.addProperty("ChildId", child.id)
                jsonObject2.addProperty("Centre", SessionStore.getCentreName())
                jsonObject2.addProperty("CentreId", SessionStore.getCentreId())

                val jsonObject = JsonObject()
                jsonObject.add("attendance", jsonObject2)

                ApiClient().service.signChildAttendance(jsonObject).enqueue(ChildAttendanceCallback(presenter, activity, child))
            }
            12 -> (target as UploadChildDocumentActivity).apply {
                // Opens the camera screen with only the PDF option enabled and asks for a result.
                // The current mMedias is passed as the already-selected media.
                val cameraIntent = Intent(
                    this,
                    CameraActivity::class.java
                ).putExtra("intent_camera_show_video", false)
                    .putExtra("intent_camera_show_pdf", true)
                    .putExtra("intent_camera_show_mp3", false)
                    .putExtra("intent_camera_return_result", true)
                    .putExtra("intent_is_from_injury", true)
                    .putExtra("intent_camera_media_selected", mMedias)
                startActivityForResult(cameraIntent, 108)
            }
            13 -> (target as DocumentDetailActivity).apply {
                // Fails when the document has not been loaded yet
                mDocument.title
                // Opens documentUrl through WebUtils with this activity.
                WebUtils.openUrl(this, documentUrl)
            }
            14 -> (target as DocumentQuestionActivity).apply {
                val jsonArray = JsonArray()
                // Only ConstraintLayout children count as question rows; other children of the
                // container are skipped. Each row produces one object holding its question text,
                // with answer "yes" when its switch is checked and "no" otherwise.
                for (index in 0 until (findCachedViewById(R.id.document_question_ll_quests) as LinearLayout).childCount) {
                    val childAt = (findCachedViewById(R.id.document_question_ll_quests) as LinearLayout).getChildAt(index)
                    if (childAt is ConstraintLayout) {
                        val jsonObject = JsonObject()
                        val tvQuest = (childAt.findViewById<View>(R.id.item_document_question_quest) as CustomTextView).text.toString()
                        val istrue = (childAt.findViewById<View>(R.id.item_document_question_ans) as SwitchCompat).isChecked
                        val answer = if (istrue) "yes" else "no"

                        jsonObject.addProperty("question", tvQuest)
                        jsonObject.addProperty("answer", answer)
                        jsonArray.add(jsonObject)
                    }
                }
                // The free-text note is always added as the last response under a fixed question
                // label, even when the note is empty.
                val jsonObject = JsonObject()
                jsonObject.addProperty("question", "Comments/Feedback")
                jsonObject.addProperty("answer", (findCachedViewById(R.id.document_question_edt_note) as CustomEditText).text.toString())
                jsonArray.add(jsonObject)

                val presenter = viewModel
                // A non-zero mStaffId selects the staff endpoint, and 0 selects the user endpoint.
                val isStaff = mStaffId != 0
                // Requires mSetting and its docId to be non-null. If either is null, !! throws
                // before loading is shown.
                val docId = mSetting?.docId!!
                presenter.view?.showLoading()
                val request = JsonObject()
                val body = JsonObject()
                request.addProperty("Id", SessionStore.getUserId())
                request.addProperty("Token", SessionStore.getToken())
                request.addProperty("DocumentId", docId)
                request.addProperty("CentreId", SessionStore.getCentreId())
                request.addProperty("Surname", SessionStore.getSurname())
                request.addProperty("Firstname", SessionStore.getFirstName())
                request.add("Responses", jsonArray)
                val call: Call<BaseEntity>
                // The staff request is wrapped under "staff" without a UserType. The user request
                // gets UserType and is wrapped under "user". Both calls report to the same
                // presenter.mCallback.
                if (isStaff) {
                    body.add("staff", request)
                    call = ApiClient().service.submitStaffResponses(body)
                } else {
                    request.addProperty("UserType", SessionStore.getUserType())
                    body.add("user", request)
                    call = ApiClient().service.submitUserResponses(body)
                }
                call.enqueue(presenter.mCallback)
            }
            15 -> (target as LeadingItemViewHolder).mItemClickListener!!.onItemClick(null, view!!, 0)
            16 -> (target as EvacuationActivity).apply {
                // An empty pad only shows a message. No loading indicator appears and nothing is
                // uploaded.
                if ((findCachedViewById(R.id.evacuation_signature) as SignatureView).signaturePad.isEmpty) {
                    showMessage(R.string.must_sign_signature)
                    return@apply
                }
                showLoading()
                val signatureBitmap =
                    (findCachedViewById(R.id.evacuation_signature) as SignatureView).signaturePad.getSignatureBitmap()
                val listener = EvacuationUploadListener(this)
                val decimalFormat = DecimalFormat("#.##")
                val scale = 40
                // Scales the signature to 40% height and derives the width from the original
                // aspect ratio using integer division. Example: 500×300 gives stamp 120 and stampW
                // 500 × 120 / 300 = 200, so the stamp is 200×120.
                val stamp = signatureBitmap.height * scale / 100
                val stampW: Int = signatureBitmap.width * stamp / signatureBitmap.height
                val resizedBitmap =
                    Bitmap.createScaledBitmap(signatureBitmap, stampW, stamp, false)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // The resized bitmap is compressed to JPEG at quality 50, and those bytes are sent
                // to the upload service.
                resizedBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    50,
                    byteArrayOutputStream
                )
                val format = byteArrayOutputStream.toByteArray()

                // Clears the static cancelled flag on FileUploadService before the signature
                // upload starts.
                FileUploadService.cancelled = false
                // Handler() with no argument binds to the calling thread's looper. Because clicks
                // run on the main thread, upload results reach EvacuationUploadListener on the
                // main thread.
                val uploadResultReceiver = UploadResultReceiver(Handler()).apply {
                    this.listener = listener
                }
                // The signature bytes travel as an intent extra, the media URL extra is explicitly
                // null, and the receiver is passed so the service can report back.
                Intent(this, SignatureUploadService::class.java).also {
                    it.putExtra("intent_upload_service_sign", format)
                    it.putExtra("intent_upload_service_media_url", null as String?)
                    it.putExtra("intent_upload_service_receiver", uploadResultReceiver)
                }.let(this::startService)
            }
            17 -> (target as EventDetailActivity).apply {
                // The clicked view is cast to TextView, so attaching this listener to any other
                // view type throws ClassCastException.
                onOptionClicked(view as TextView)
            }
            18 -> (target as ExcursionActivity).run {
                // Fills the page address with the stored user id, token, centre id and the
                // excursion id. A missing preference, or null preferences, is filled in as an
                // empty string.
                val url = String.format(
                    "https://portal.example/app/excursion-riskmgmt.aspx?uid=%s&tkn=%s&centreId=%s&excursionId=%s",
                    AppPrefs.preferences?.getString("pref_user_id", "") ?: "",
                    AppPrefs.preferences?.getString("pref_user_tkn", "") ?: "",
                    AppPrefs.preferences?.getString("pref_centre_id", "") ?: "",
                    excursion.id
                )
                WebUtils.openUrl(this, url)
            }
            19 -> (target as FeedbackActivity).run {
                // When the message field fails validation, the branch returns before any request
                // or loading indicator.
                if (!ImageLoader.isValid(findCachedViewById(R.id.feedback_edt_msg) as CustomEditText)) return@run
                val programId = intent.getStringExtra("intent_curriculum_program_id")
                val presenter = getPresenter()
                // The program id extra has to be present in the intent; a missing extra makes !!
                // throw before loading is shown.
                programId!!
                val msg = (findCachedViewById(R.id.feedback_edt_msg) as CustomEditText).text.toString()
                val feedbackType = mType

                presenter.view?.showLoading()
                val jsonObject = JsonObject()
                val body = JsonObject()
                jsonObject.addProperty("Token", SessionStore.getToken())
                jsonObject.addProperty("UserId", SessionStore.getUserId())
                jsonObject.addProperty("Feedback", msg)
                jsonObject.addProperty("CentreId", SessionStore.getCentreId())
                // mType 1 sends a "qip" body; 2 and 3 send a "feedback" body with Id and Username,
                // and type 2 also adds UserType. Any other value sends a "curriculum" body with
                // ProgramId. Gson's JsonObject.add keeps the object by reference, so properties
                // added after it is wrapped are still sent.
                val call: Call<BaseEntity> = when (feedbackType) {
                    1 -> {
                        body.add("qip", jsonObject)
                        ApiClient().service.sendQipFeedback(body)
                    }
                    2 -> {
                        body.add("feedback", jsonObject)
                        jsonObject.addProperty("Id", programId)
                        jsonObject.addProperty("UserType", SessionStore.getUserType())
                        jsonObject.addProperty("Username", SessionStore.getUserName())
                        ApiClient().service.sendUserFeedback(body)
                    }
                    3 -> {
                        body.add("feedback", jsonObject)
                        jsonObject.addProperty("Id", programId)
                        jsonObject.addProperty("Username", SessionStore.getUserName())
                        ApiClient().service.sendStaffFeedback(body)
                    }
                    else -> {
                        jsonObject.addProperty("ProgramId", programId)
                        body.add("curriculum", jsonObject)
                        ApiClient().service.sendCurriculumFeedback(body)
                    }
                }
                call.enqueue(presenter.mCallback)
            }
            20 -> (target as BaseEntity).run {
                // Flips the entity's own checked flag; no view is updated in this branch.
                isChecked = !isChecked
            }
            21 -> (target as InjuryDetailFragment).apply {
                // Opens the picker for the parent date field with no initial date and past dates
                // allowed.
                ImageLoader.showDatePicker(baseActivity, findViewCached(R.id.injury_detail_edt_parent_date) as CustomEditText, null, null, allowPast = true, showTime = false, onDateSet = null)
            }
            22 -> (target as LibraryActivity).run {
                // The popup menu is anchored to the toolbar's video button, and its item clicks go
                // to SearchMenuClickListener.
                PopupMenu(this, findCachedViewById(R.id.toolbar_btn_video) as ImageButton).apply {
                    setOnMenuItemClickListener(SearchMenuClickListener(this@run))
                    inflate(R.menu.library_filter)
                    // The static filter items from the menu resource come first. Each category
                    // then adds one item with a freshly generated id, and when categories is null
                    // only the static items appear.
                    categories?.forEach { category -> menu.add(Menu.NONE, View.generateViewId(), Menu.NONE, category) }
                    show()
                }
            }
            23 -> (target as DateEntryFragment).run {
                // The clicked view itself is cast to EditText and passed to the picker with past
                // dates allowed.
                ImageLoader.showDatePicker(baseActivity, (view as EditText), null, null, allowPast = true, showTime = false, onDateSet = null)
            }
            24 -> (target as AddMessageActivity).run {
                val intent = Intent(this, TagStaffActivity::class.java)
                // The current staff list is passed as a Serializable extra, and the activity is
                // started with request code 101.
                intent.putExtra("intent_tag_people", mStaffs as Serializable)
                startActivityForResult(intent, 101)
            }
            25 -> (target as MessageListActivity).apply {
                // getPresenter() must return a MessageListPresenter; any other presenter type
                // throws ClassCastException.
                val presenter = getPresenter() as MessageListPresenter
                val jsonObject = JsonObject()
                jsonObject.addProperty("Token", SessionStore.getToken())
                jsonObject.addProperty("UserId", SessionStore.getUserId())
                jsonObject.addProperty("CentreId", SessionStore.getCentreId())
                jsonObject.addProperty("StaffName", SessionStore.getUserName())

                val jsonObject2 = JsonObject()
                jsonObject2.add("message", jsonObject)

                // subscribeOn runs the request on the io scheduler, and observeOn delivers results
                // on the main thread. Successful results go to MessageListConsumer with this
                // presenter and 1, and errors go to MessageListErrorConsumer.
                ApiClient().rxService.loadMessages(jsonObject2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(MessageListConsumer(presenter, 1), MessageListErrorConsumer)
            }
            26 -> (target as NotAttendingActivity).apply {
                val activity = this
                val customDateTimePickerBuilder = AlertDialog.Builder(activity)
                val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_multiple_date, null)

                val instance = Calendar.getInstance()
                instance.time = Date()

                // java.util.Calendar months are zero-based, so 1 is added for CalendarDay. The
                // selectable range runs from today to the same day one year later.
                val minDate = CalendarDay.from(
                    instance[Calendar.YEAR],
                    instance[Calendar.MONTH] + 1,
                    instance[Calendar.DAY_OF_MONTH]
                )
                instance.add(Calendar.YEAR, 1)
                val maxDate = CalendarDay.from(
                    instance[Calendar.YEAR],
                    instance[Calendar.MONTH] + 1,
                    instance[Calendar.DAY_OF_MONTH]
                )
                // The calendar shows whole months, starts weeks on Monday and allows only dates
                // within the range above.
                inflate.findViewById<MaterialCalendarView>(R.id.calendarView).state()
                    .edit()
                    .setFirstDayOfWeek(DayOfWeek.MONDAY)
                    .setMinimumDate(minDate)
                    .setMaximumDate(maxDate)
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit()

                inflate.findViewById<MaterialCalendarView>(R.id.calendarView)
                    .setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE)

                //obtain the selected Dates and set them to the calendar
                val selectedDates: String = (findCachedViewById(R.id.not_attendance_tv_date) as CustomTextView).text.toString()

                // Splits the shown text on commas and trims each piece. Pieces that do not match
                // yyyy-MM-dd are skipped, so empty text preselects nothing.
                val datesArr = selectedDates.split(",".toRegex()).toTypedArray()
                for (item in datesArr) {
                    try {
                        inflate.findViewById<MaterialCalendarView>(R.id.calendarView)
                            .setDateSelected(CalendarDay.from(LocalDate.parse(item.trim { it <= ' ' }, DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US))), true)
                    } catch (e: Exception) {
                        continue
                    }
                }
                customDateTimePickerBuilder.setCancelable(true)
                customDateTimePickerBuilder.setView(inflate)

                // On OK, SelectedDatesClickListener receives the inflated dialog view and this
                // activity. Cancel is handled by DismissClickListener.
                customDateTimePickerBuilder.setPositiveButton(
                    getText(R.string.ok),
                    SelectedDatesClickListener(inflate, activity)
                )

                customDateTimePickerBuilder.setNegativeButton(
                    getText(R.string.cancel),
                    DismissClickListener
                )

                customDateTimePickerBuilder.show()
            }
            27 -> (target as NoticesFragment).run {
                // Both notification fragment types open the same PushNotificationActivity from
                // their base activity.
                startActivity(Intent(baseActivity, PushNotificationActivity::class.java))
            }
            28 -> (target as AlertsFragment).run {
                startActivity(Intent(baseActivity, PushNotificationActivity::class.java))
            }
            else -> (target as ParentDetailsActivity).run {
                // Reached only for kind 29, the highest number any constructor assigns. It opens
                // the camera screen with video, PDF and MP3 options off, passing medias as the
                // current selection and using request code 108.
                val logo = medias
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("intent_camera_show_video", false)
                intent.putExtra("intent_camera_show_pdf", false)
                intent.putExtra("intent_camera_show_mp3", false)
                intent.putExtra("intent_camera_return_result", true)
                intent.putExtra("intent_is_from_injury", true)
                intent.putExtra("intent_camera_media_selected", logo)

                startActivityForResult(intent, 108)
            }
        }
    }
}
