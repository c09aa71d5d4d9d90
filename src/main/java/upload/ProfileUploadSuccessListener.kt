/*
 * Turns a finished profile photo upload into its download URL, sent back through the receiver. The
 * URL needs a second request; when that request fails an empty string is sent, the same signal the
 * failure listener gives.
 */
package upload

import android.os.ResultReceiver
import au.com.dortelio.services.ProfileUploadService
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

/** A finished profile photo upload: its download URL goes back through the receiver. */
class ProfileUploadSuccessListener(
    private val remotePath: String,
    private val service: ProfileUploadService,
    private val receiver: ResultReceiver?
) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        snapshot.storage.downloadUrl
            .addOnSuccessListener { uri -> service.sendResult(receiver, uri.toString()) }
            .addOnFailureListener { service.sendResult(receiver, "") }
    }
}
