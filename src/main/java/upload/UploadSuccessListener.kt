/*
 * Each instance waits on one Firebase Storage upload, then asks for the stored object's download
 * URL and reports only when that second request ends. The constructor used decides the route: a
 * non-null fileService means the file path, otherwise the signature path. File listeners for the
 * same service share its mPendingCount, and only the success path lowers it.
 */
package upload

import android.os.ResultReceiver
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

/**
 * A finished upload. For FileUploadService the item gets its download URL and, once no item is
 * pending any more, the completion is sent; for SignatureUploadService the download URL of the
 * object goes back through the receiver.
 */
class UploadSuccessListener private constructor(
    private val mediaEntity: MediaEntity?,
    private val rootPath: String?,
    private val remotePath: String,
    private val fileService: FileUploadService?,
    private val metaData: BooleanArray?,
    private val mediaEntities: List<MediaEntity>?,
    private val signatureService: SignatureUploadService?,
    private val receiver: ResultReceiver?
) : OnSuccessListener<UploadTask.TaskSnapshot> {

    constructor(
        mediaEntity: MediaEntity,
        rootPath: String,
        remoteFullPath: String,
        service: FileUploadService,
        metaData: BooleanArray,
        mediaEntities: List<MediaEntity>
    ) : this(mediaEntity, rootPath, remoteFullPath, service, metaData, mediaEntities, null, null)

    constructor(remotePath: String, service: SignatureUploadService, receiver: ResultReceiver?) :
        this(null, null, remotePath, null, null, null, service, receiver)

    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        // The snapshot holds a storage reference, not a URL, so the result is only known in these
        // callbacks, after onSuccess has returned.
        snapshot.storage.downloadUrl
            .addOnSuccessListener { uri ->
                val url = uri.toString()
                if (fileService != null) {
                    mediaEntity!!.uploadedUrl = url
                    // With a count of 2, the first success leaves 1 and sends nothing; the second
                    // leaves 0 and sends the completion.
                    fileService.mPendingCount--
                    if (fileService.mPendingCount <= 0) {
                        fileService.sendCompletion(metaData!!, mediaEntities)
                    }
                } else {
                    signatureService?.sendResult(receiver, url)
                }
            }
            .addOnFailureListener {
                // A failed URL lookup goes out as a failure with empty strings, or as an empty URL
                // through the receiver.
                if (fileService != null) fileService.sendResult(false, "", "")
                else signatureService?.sendResult(receiver, "")
            }
    }
}
