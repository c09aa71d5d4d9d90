package upload

import android.os.ResultReceiver
import au.com.dortelio.services.ProfileUploadService
import com.google.android.gms.tasks.OnFailureListener

/** A failed profile photo upload is reported as an empty URL. */
class ProfileUploadFailureListener(
    private val service: ProfileUploadService,
    private val receiver: ResultReceiver?
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        service.sendResult(receiver, "")
    }
}
