package app.capture

import android.os.Handler
import android.os.Looper
import app.audio.WaveRecorder
import app.base.BaseFragment
import app.base.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.audio.RecorderVisualizerView
import ids.ViewIds
import java.io.File
import java.util.Locale

/**
 * Records audio into a WAV file: the take button starts and stops the recording (ClickDispatcher
 * kind 7), a timer counts the seconds and the visualiser shows the levels.
 */
class AudioCaptureFragment : BaseFragment() {

    var mStartTime: Long = 0L
    var mTimerStart: Long = 0L
    var mIsRecording = false
    lateinit var mFilePath: String
    lateinit var mWaveRecorder: WaveRecorder
    val mHandler = Handler(Looper.getMainLooper())

    /** Shows the elapsed time as mm:ss once a second while recording. */
    val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            val seconds = (System.currentTimeMillis() - mTimerStart) / 1000
            (findViewCached(ViewIds.audio_tv_timer) as CustomTextView?)?.text =
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_audio_capture

    override fun onInitViews() {
        mFilePath = File(baseActivity.cacheDir, "audio_${System.currentTimeMillis()}.wav").path
        mWaveRecorder = WaveRecorder(mFilePath)
        mWaveRecorder.amplitudeCallback = { amplitude ->
            (findViewCached(ViewIds.audio_visualizer) as RecorderVisualizerView?)?.amplitudes?.add(amplitude.toFloat())
        }
        findViewCached(ViewIds.audio_btn_take)?.setOnClickListener(ClickDispatcher(this))
    }

    /** Leaving while recording stops the recorder, as the take button's stop does, and the file is closed. */
    override fun onDestroyView() {
        mHandler.removeCallbacks(mTimerRunnable)
        if (mIsRecording && mWaveRecorder.isInitialized()) {
            mWaveRecorder.isRecording = false
            mWaveRecorder.audioRecorder.stop()
            mWaveRecorder.audioRecorder.release()
        }
        super.onDestroyView()
    }
}
