package app.util

import android.app.Activity
import okhttp3.ResponseBody

/**
 * Reads a raw response body as text for a listener: onResult(true, text) when there is a body that
 * can be read, onResult(false, null) otherwise. Nothing is shown if the activity is finishing.
 */
object DialogHelper {

    interface ResultListener {
        fun onResult(success: Boolean, result: String?)
    }

    fun show(activity: Activity, body: ResponseBody?, listener: ResultListener) {
        if (activity.isFinishing) return
        val text = try {
            body?.string()
        } catch (e: Exception) {
            null
        }
        listener.onResult(text != null, text)
    }
}
