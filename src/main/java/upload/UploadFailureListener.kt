/*
 * Reports a failed upload to whichever service this listener was made for: a file upload service
 * gets a failed result with two empty strings, a signature upload service gets an empty URL on its
 * receiver.
 */
package upload

import android.os.ResultReceiver
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import com.google.android.gms.tasks.OnFailureListener

/** A failed upload: FileUploadService reports failure, SignatureUploadService an empty URL. */
class UploadFailureListener private constructor(
    private val fileService: FileUploadService?,
    private val signatureService: SignatureUploadService?,
    private val receiver: ResultReceiver?
) : OnFailureListener {

    constructor(service: FileUploadService) : this(service, null, null)

    constructor(service: SignatureUploadService, receiver: ResultReceiver?) : this(null, service, receiver)

    /**
     * The private constructor is reached only through the two public ones, which each leave one
     * service null, so only one branch reports.
     */
    override fun onFailure(e: Exception) {
        if (fileService != null) {
            fileService.sendResult(false, "", "")
        } else {
            signatureService?.sendResult(receiver, "")
        }
    }
}
