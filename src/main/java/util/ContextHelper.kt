package util

import android.content.Context

/**
 * Wraps the Context an activity is built on. The app keeps the device's own configuration, so the
 * wrapped Context is the given one.
 */
class ContextHelper {
    fun wrap(context: Context): Context = context
}
