package au.com.dortelio.ui.camera

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.capture.AudioCaptureFragment
import app.capture.CameraCaptureFragment
import app.gallery.GalleryFragment
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity

/**
 * Picking media for a post, note or report, in its plainest form: three tabs over the container,
 * the device gallery (GalleryFragment, shown first), the camera (CameraCaptureFragment) and, when
 * audio may be picked, the recorder (AudioCaptureFragment). The extras say which kinds may be
 * picked and what was chosen before; a result under request 108 (the media editor, or the preview
 * confirming a capture) is handed on to the caller.
 */
class CameraActivity : BaseActivity() {

    var selectedMediaList: ArrayList<MediaEntity>? = null
    var showVideo = false
    var showPdf = false
    var showMp3 = false
    var isInjury = false

    override fun getLayoutId(): Int = R.layout.activity_camera

    @Suppress("UNCHECKED_CAST")
    override fun initData(savedInstanceState: Bundle?) {
        selectedMediaList = intent.getSerializableExtra("intent_camera_media_selected") as ArrayList<MediaEntity>?
        showVideo = intent.getBooleanExtra("intent_camera_show_video", false)
        showPdf = intent.getBooleanExtra("intent_camera_show_pdf", false)
        showMp3 = intent.getBooleanExtra("intent_camera_show_mp3", false)
        isInjury = intent.getBooleanExtra("intent_is_from_injury", false)
        if (savedInstanceState == null) {
            showTab(galleryFragment())
        }
        findViewById<View>(R.id.camera_tab_gallery).setOnClickListener { showTab(galleryFragment()) }
        findViewById<View>(R.id.camera_tab_photo).setOnClickListener {
            showTab(CameraCaptureFragment().apply { arguments = Bundle().apply { putBoolean("intent_camera_show_video", showVideo) } })
        }
        findViewById<View>(R.id.camera_tab_audio).visibility = if (showMp3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.camera_tab_audio).setOnClickListener { showTab(AudioCaptureFragment()) }
    }

    private fun galleryFragment(): Fragment = GalleryFragment().apply {
        arguments = Bundle().apply { putBoolean("bundle_is_single", false) }
    }

    private fun showTab(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.activity_container, fragment).commitNow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 108 && resultCode == RESULT_OK) {
            // A capture comes back from the preview alone; what was chosen before goes on ahead of
            // it. The gallery's pick already holds it (the media editor's list).
            if (supportFragmentManager.findFragmentById(R.id.activity_container) !is GalleryFragment) {
                @Suppress("UNCHECKED_CAST")
                val taken = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>? ?: ArrayList()
                data?.putExtra("intent_injury_media", ArrayList(selectedMediaList ?: ArrayList()).apply { addAll(taken) })
            }
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
