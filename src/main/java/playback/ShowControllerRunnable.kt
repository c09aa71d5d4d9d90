package playback

import android.app.Activity
import android.widget.MediaController

/**
 * Posted by PreviewActivity 500 ms after a local video or audio starts: shows the player's
 * controls once the screen is laid out (not when the screen has already gone).
 */
class ShowControllerRunnable(
    private val activity: Activity,
    private val mediaController: MediaController
) : Runnable {

    override fun run() {
        if (!activity.isFinishing) {
            mediaController.show()
        }
    }
}
