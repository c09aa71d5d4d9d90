/*
 * Uploads a signature image to storage and reports the outcome through the ResultReceiver carried
 * in the intent. The image comes from a byte array, or from a local file path when the byte array
 * is absent or empty. The storage path is built from the centre alias preference and a random
 * UUID. Failure and success listeners are attached to the started task. Any exception raised while
 * preparing the upload is reported through sendResult with an empty message.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import au.com.dortelio.MyApplication
import com.google.android.gms.common.internal.Preconditions
import utils.AppPrefs
import storage.FileUploadTask
import upload.UploadFailureListener
import upload.UploadSuccessListener
import java.io.ByteArrayInputStream
import java.io.File
import java.util.UUID

class SignatureUploadService : IntentService("SignatureUploadService") {
    companion object {
        const val defaultCode = 0
    }

    override fun onHandleIntent(intent: Intent?) {
        val application = application as MyApplication
        val bytes = intent?.getByteArrayExtra("intent_upload_service_sign")
        val mediaFile = intent?.getStringExtra("intent_upload_service_media_url")
        val resultReceiver =
            intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")
        try {
            val fileName = UUID.randomUUID().toString()
            // The object path is "<alias>/<uuid>.jpg" under the "image" folder. A missing
            // preference or preference store gives "/<uuid>.jpg". The success listener receives
            // this same path string.
            val options: String = (AppPrefs.sharedPreferences?.getString(
                "pref_centre_alias",
                ""
            ) ?: "") + "/" + fileName + ".jpg"
            val storageReference = application
                .getStorage()
                .reference
                .child("image")
                .child(options)
            @Suppress("DEPRECATION")
            val uploadTask = if (null == bytes || bytes.isEmpty()) {
                val uri = Uri.fromFile(File(mediaFile!!))
                Preconditions.checkArgument(uri != null, "uri cannot be null")
                FileUploadTask(
                    storageReference,
                    null,
                    uri,
                    null
                )
            } else {
                val stream = ByteArrayInputStream(bytes)
                Preconditions.checkArgument(true, "stream cannot be null")
                FileUploadTask(
                    storageReference,
                    null,
                    stream
                )
            }
            uploadTask.start()
            uploadTask.addFailureListener(
                UploadFailureListener(
                    this,
                    resultReceiver
                )
            )
            uploadTask.addSuccessListener(
                UploadSuccessListener(
                    options,
                    this,
                    resultReceiver
                )
            )
        } catch (e: Exception) {
            sendResult(resultReceiver, "")
        }
    }

    /**
     * Sends result code 201 with the message under the media-url key. A null receiver means the
     * result is dropped without any error.
     */
    fun sendResult(resultReceiver: ResultReceiver?, message: String?) {
        val bundle = Bundle()
        bundle.putString("intent_upload_service_media_url", message)
        resultReceiver?.send(201, bundle)
    }
}
