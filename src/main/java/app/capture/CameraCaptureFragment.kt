package app.capture

import android.content.Intent
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseFragment
import app.base.ClickDispatcher
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds
import java.io.File
import java.util.Locale

/**
 * Takes a photo or, switched to video (only where argument intent_camera_show_video allows it),
 * records a clip; the take button does either (ClickDispatcher kind 8) and the result goes to the
 * preview for confirmation.
 */
@Suppress("DEPRECATION")
class CameraCaptureFragment : BaseFragment(), Camera.PictureCallback {

    var mIsVideoMode = false
    var mIsRecording = false
    var mStartTime: Long = 0L
    var mTimerStart: Long = 0L
    var mMediaRecorder: MediaRecorder? = null
    lateinit var mVideoPath: String
    lateinit var mCamera: Camera
    val mHandler = Handler(Looper.getMainLooper())

    val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            val seconds = (System.currentTimeMillis() - mTimerStart) / 1000
            (findViewCached(ViewIds.camera_tv_timer) as CustomTextView?)?.text =
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_camera_capture

    override fun onInitViews() {
        val canRecord = arguments?.getBoolean("intent_camera_show_video", false) ?: false
        try {
            mCamera = Camera.open()
        } catch (error: Exception) {
        }
        findViewCached(ViewIds.camera_btn_take)?.setOnClickListener(ClickDispatcher(this))
        // The switch between photo and video is there only where videos may be picked.
        findViewCached(ViewIds.camera_btn_switch)?.visibility = if (canRecord) View.VISIBLE else View.GONE
        findViewCached(ViewIds.camera_btn_switch)?.setOnClickListener {
            mIsVideoMode = !mIsVideoMode
            if (mIsVideoMode) prepareRecorder() else releaseRecorder()
        }
    }

    /** A recorder ready to start on the take button (ClickDispatcher kind 8), writing to a new mVideoPath. */
    fun prepareRecorder() {
        releaseRecorder()
        mVideoPath = File(baseActivity.cacheDir, "video_${System.currentTimeMillis()}.mp4").path
        mMediaRecorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setOutputFile(mVideoPath)
                prepare()
            } catch (error: Exception) {
                release()
                return
            }
        }
    }

    fun releaseRecorder() {
        mMediaRecorder?.release()
        mMediaRecorder = null
    }

    /** Back from the preview of a clip (the take stops and resets the recorder), the next take records anew. */
    override fun onResume() {
        super.onResume()
        if (mIsVideoMode && !mIsRecording) prepareRecorder()
    }

    /** The photo is written to a file and shown in the preview, which returns it under 108. */
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        if (data == null) return
        val file = File(baseActivity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        file.writeBytes(data)
        val media = MediaEntity().apply {
            mediaType = "image"
            this.data = file.path
            thumbnail = file.path
        }
        val intent = Intent(baseActivity, PreviewActivity::class.java)
        intent.putExtra("intent_preview_media", media)
        intent.putExtra("intent_preview_is_local", true)
        intent.putExtra("intent_preview_has_button", true)
        baseActivity.startActivityForResult(intent, 108)
    }

    override fun onDestroyView() {
        mHandler.removeCallbacks(mTimerRunnable)
        releaseRecorder()
        if (::mCamera.isInitialized) mCamera.release()
        super.onDestroyView()
    }
}
