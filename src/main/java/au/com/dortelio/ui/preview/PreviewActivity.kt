/*
 * Shows media passed in the launching intent, either as one local item or as a pager of several.
 * initData chooses the path from the boolean local flag. A local item is played in a VideoView
 * with a MediaController when it is video or audio, and is drawn into the image button otherwise;
 * cancel and continue buttons are added when asked for. A non-local call passes a comma-separated
 * list to PreviewPagerAdapter instead. Both paths finish the activity when their media extra is
 * missing.
 */
package au.com.dortelio.ui.preview

import app.preview.PreviewPagerAdapter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import app.clicks.ClickDispatchListener
import app.listener.ClickDispatcher
import playback.ShowControllerRunnable
import ids.ViewIds
import utils.ImageLoader

class PreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_media
    }

    override fun initData(bundle: Bundle?) {
        val isLocal = intent.getBooleanExtra("intent_preview_is_local", false)
        if (isLocal) {
            val hasButton = intent.getBooleanExtra("intent_preview_has_button", false)
            // The local path needs a MediaEntity; without one the activity finishes and initData
            // returns before touching any view.
            val media = intent.getSerializableExtra("intent_preview_media") as MediaEntity? ?: run {
                finish()
                return
            }
            // Audio goes through the same VideoView player as video, so for either the image
            // button is hidden.
            if (media.isVideo || media.mediaType == "audio") {
                findViewById<CustomImageButton>(ViewIds.preview_imv).visibility = View.GONE
                findViewById<VideoView>(ViewIds.preview_vv).visibility = View.VISIBLE
                // The controller is anchored to the same VideoView it drives, and is attached to
                // it before the URI is set and playback starts.
                val mediaController = MediaController(this)
                mediaController.setAnchorView(findViewById(ViewIds.preview_vv))
                mediaController.setMediaPlayer(findViewById<VideoView>(ViewIds.preview_vv))
                findViewById<VideoView>(ViewIds.preview_vv).setMediaController(mediaController)
                findViewById<VideoView>(ViewIds.preview_vv).setVideoURI(Uri.parse(media.data))
                findViewById<VideoView>(ViewIds.preview_vv).start()
                // The runnable, given this activity and the controller, is posted on the main
                // looper 500 ms after playback is started rather than run at once.
                val mainHandler = Handler(Looper.getMainLooper())
                val runnable = ShowControllerRunnable(this, mediaController)
                mainHandler.postDelayed(runnable, 500)
            } else {
                findViewById<VideoView>(ViewIds.preview_vv).visibility = View.GONE
                findViewById<CustomImageButton>(ViewIds.preview_imv).visibility = View.VISIBLE
                ImageLoader.loadMedia(this@PreviewActivity, findViewById<CustomImageButton>(ViewIds.preview_imv), media, true, false)
            }
            // Unless the flag is set the buttons keep their layout state; continue gets a listener
            // that holds the media, while cancel's listener holds only the activity.
            if (hasButton) {
                findViewById<CustomClickTextView>(ViewIds.preview_btn_cancel).visibility = View.VISIBLE
                findViewById<CustomClickTextView>(ViewIds.preview_btn_continue).visibility = View.VISIBLE
                findViewById<CustomClickTextView>(ViewIds.preview_btn_cancel).setOnClickListener(ClickDispatcher(this@PreviewActivity))
                findViewById<CustomClickTextView>(ViewIds.preview_btn_continue).setOnClickListener(ClickDispatchListener(media, this@PreviewActivity))
            }
        } else {
            val mediaData = intent.getStringExtra("intent_preview_media")
            val defaultPosition = intent.getIntExtra("intent_preview_media_post", DEFAULT_POSITION)
            // The VideoView is hidden before the null check, so it is already gone if the activity
            // then finishes.
            findViewById<VideoView>(ViewIds.preview_vv).visibility = View.GONE
            findViewById<ViewPager>(ViewIds.preview_viewpager).visibility = View.VISIBLE

            if (mediaData == null) {
                finish()
                return
            }

            // Each comma-separated entry becomes one page; for example "a.jpg,b.mp4" gives two
            // pages, and a default position of 1 opens on the second.
            val files = mediaData.split(",".toRegex()).toTypedArray()
            // The pager keeps up to 3 pages alive on each side of the current one.
            findViewById<ViewPager>(ViewIds.preview_viewpager).offscreenPageLimit = 3
            findViewById<ViewPager>(ViewIds.preview_viewpager).adapter = PreviewPagerAdapter(supportFragmentManager, files)
            findViewById<ViewPager>(ViewIds.preview_viewpager).currentItem = defaultPosition
        }

    }

    companion object {
        /**
         * Page shown first when the intent carries no position.
         */
        const val DEFAULT_POSITION = 0
    }
}
