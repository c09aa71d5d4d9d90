/*
 * Uploads one local image to Firebase Storage at "image/<alias>/<mediaType>/<tags>.jpg", using the
 * centre alias from AppPrefs and a cache-control of private with max-age 300. Listener objects
 * given this service and the receiver handle success and failure. An exception while starting the
 * upload sends an empty media URL instead.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import au.com.dortelio.MyApplication
import com.google.firebase.storage.StorageMetadata
import upload.ProfileUploadFailureListener
import upload.ProfileUploadSuccessListener
import utils.AppPrefs
import java.io.File

class ProfileUploadService :
    IntentService("SignatureUploadService") {

    override fun onHandleIntent(intent: Intent?) {

        val application = application as MyApplication

        // A missing intent or path throws here, before the try block is reached.
        val imagePath = intent?.getStringExtra("intent_upload_service_sign")!!

        val receiver = intent.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")

        val tags = intent.getStringExtra("intent_upload_service_ids")

        val mediaType = intent.getStringExtra("intent_upload_service_media_type")

        try {

            val metadataBuilder = StorageMetadata.Builder()

            metadataBuilder.setCacheControl("private,max-age=300")

            val cacheMetaData = metadataBuilder.build()

            val aliasCentre = AppPrefs.sharedPreferences?.getString("pref_centre_alias", "") ?: ""

            // Example: alias "c1", media type "avatar" and tags "42" give
            // "image/c1/avatar/42.jpg", so the same inputs overwrite the same object.
            val remotePath = "$aliasCentre/$mediaType/$tags.jpg"

            val mStorageRef =
                application.getStorage()
                    .reference
                    .child("image")
                    .child(remotePath)

            val upload =
                mStorageRef.putFile(Uri.fromFile(File(imagePath)), cacheMetaData)

            upload.addOnFailureListener(ProfileUploadFailureListener(this, receiver))

            upload.addOnSuccessListener(
                ProfileUploadSuccessListener(
                    remotePath,
                    this, receiver
                )
            )

        } catch (ex: Exception) {

            sendResult(receiver, "")

        }

    }

    fun sendResult(receiver: ResultReceiver?, mediaUrl: String) {

        val resultData = Bundle()

        resultData.putString("intent_upload_service_media_url", mediaUrl)

        // With no receiver, the result is dropped.
        receiver?.send(201, resultData)
    }

    companion object {

        const val DEFAULT_FLAG: Int = 0

    }

}
