package upload

import android.os.Bundle
import android.util.ArrayMap
import au.com.dortelio.services.FileUploadService
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

/**
 * Keeps the bytes sent per remote file and reports the share of all bytes of the run, in percent,
 * with code 200 and "intent_upload_service_progress".
 */
class UploadProgressListener(
    private val remoteFileNames: ArrayMap<String, Any>,
    private val remoteFileName: String,
    private val service: FileUploadService
) : OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(snapshot: UploadTask.TaskSnapshot) {
        remoteFileNames[remoteFileName] = snapshot.bytesTransferred
        var sent = 0L
        for (value in remoteFileNames.values) {
            sent += value as Long
        }
        val total = service.mTotalBytes
        val progress = if (total > 0) (sent * 100 / total).toInt().coerceAtMost(100) else 100
        val resultData = Bundle()
        resultData.putInt("intent_upload_service_progress", progress)
        service.mResultReceiver.send(200, resultData)
    }
}
