package pushnotification

import app.mvp.base.MvpView

/**
 * The push screen's side: its send (toolbar right) and back actions, and the send result.
 */
interface PushNotificationView : MvpView {
    fun onSendClick()

    fun onBackClick()

    /** Told once the server answered a send; success closes the screen. */
    fun onPushSent(success: Boolean)
}
