/*
 * Each timer run posts a new StoragePermissionFragment for the activity to the handler, so it runs
 * on that handler's thread.
 */
package au.com.dortelio.ui.attendancemode

import android.os.Handler
import tasks.StoragePermissionFragment
import java.util.TimerTask

class UpdateTimerTask(private val handler: Handler, private val activity: AttendanceModeActivity) :
    TimerTask() {
    companion object {
        const val initialDelay = 0
    }

    override fun run() {
        handler.post(StoragePermissionFragment(activity))
    }
}
