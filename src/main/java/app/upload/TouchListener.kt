package app.upload

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import au.com.dortelio.ui.upload.UploadActivity

/**
 * Attached to the long text fields of the post form: every touch goes to the form's gesture
 * detector (double tap toggles the draft mark), and the touched field keeps its parent from
 * scrolling while the user drags inside it.
 */
class TouchListener(private val activity: UploadActivity) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity.gestureDetector?.onTouchEvent(event)
        v.parent?.requestDisallowInterceptTouchEvent(true)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
