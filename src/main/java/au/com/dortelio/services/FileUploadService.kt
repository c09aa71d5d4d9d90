/*
 * Uploads a batch of media to Firebase Storage on the IntentService worker thread and reports to a
 * ResultReceiver with result code 201. For each entity without an uploadedUrl, it picks a storage
 * folder and extension by type, compresses large images and starts an upload task. The task's
 * success, failure and progress go to listener objects that receive this service, the shared type
 * flags and the entity list. Entities that already have an uploadedUrl only set a type flag.
 * onHandleIntent returns once the tasks are started, and sendCompletion is called directly only
 * when no upload was attempted.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.util.ArrayMap
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.MediaEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import image.ImageCompressor
import upload.UploadFailureListener
import upload.UploadProgressListener
import upload.UploadSuccessListener
import utils.AppPrefs
import app.util.MediaUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID

class FileUploadService : IntentService(FileUploadService::class.java.simpleName) {

    /**
     * Sum of the sizes of the files queued across the whole batch, counted after any compression.
     */
    var mTotalBytes: Long = 0

    /**
     * Set at the start of each intent; sendResult reads it, so it must be assigned before any
     * result is sent.
     */
    lateinit var mResultReceiver: ResultReceiver

    /**
     * Counts entities without an uploadedUrl, including ones that then fail for lack of a local
     * path.
     */
    var mPendingCount = 0

    override fun onHandleIntent(intent: Intent?) {

        // Index 0 is set by videos, 1 by images, 2 by PDFs;
        // sendCompletion turns them into a media type.
        val metaData = booleanArrayOf(false, false, false)

        // Without a receiver there is nowhere to report, so the intent is dropped.
        mResultReceiver =
            intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver") ?: return

        @Suppress("UNCHECKED_CAST")
        val mediaEntities: MutableList<MediaEntity>? =
            intent.getSerializableExtra("intent_upload_service_medias") as MutableList<MediaEntity>?

        val myApplication = application as MyApplication

        val tags = intent.getStringExtra("intent_upload_service_ids")

        val subFolder = intent.getStringExtra("intent_upload_service_sub_folder")

        val needAlias = intent.getBooleanExtra("intent_upload_service_need_alias", true)

        val metadataBuilder = StorageMetadata.Builder()

        metadataBuilder.setCustomMetadata("tags", tags)

        val cacheMetaData: StorageMetadata = metadataBuilder.build()

        // A null or empty list falls through to sendCompletion, which reports success with an
        // empty URL string and type "text".
        if (!(mediaEntities == null || mediaEntities.isEmpty())) {

            val remoteFileNames = ArrayMap<String, Any>()

            // Becomes true once any entity needed uploading, even if that upload failed, and then
            // suppresses the direct completion at the end.
            var uploading = false

            for (mediaEntity in mediaEntities) {

                // The flag lives in the companion object and is shared by every run, so a cancel
                // is seen between entities and reported as a failure.
                if (cancelled) {

                    sendResult(false, "", "")

                    stopSelf()

                    return

                }

                // Example: an entity whose uploadedUrl MediaUtils classes as "pdf" sets index 2,
                // and nothing is uploaded for it.
                if (!mediaEntity.uploadedUrl.isNullOrEmpty()) {

                    when (MediaUtils.getMediaType(mediaEntity.uploadedUrl)) {

                        "video" -> metaData[0] = true

                        "pdf" -> metaData[2] = true

                        else -> metaData[1] = true

                    }

                    continue

                }

                mPendingCount++

                val fullFilePath = mediaEntity.data

                // Without a local path, the entity is reported as failed and the loop moves on.
                if (fullFilePath == null) {

                    sendResult(false, "", "")

                    uploading = true

                    continue

                }

                var file = File(fullFilePath)

                // PDFs keep the "pdf" extension, while videos and images take their local file's
                // extension.
                var extension = "pdf"

                var rootPath = "image/"

                var isCompress = false

                when {

                    mediaEntity.mediaType == "pdf" -> {

                        metaData[2] = true

                        rootPath = "image/staffdocuments/"

                    }

                    mediaEntity.isVideo -> {

                        metaData[0] = true

                        rootPath = "video/"

                        extension = file.extension

                    }

                    else -> {

                        metaData[1] = true

                        extension = file.extension

                        val fileLength = file.length()

                        // Images over 2,000,000 bytes are recompressed to at most 1200 by 1400 at
                        // quality 90; if compression throws, the original file is uploaded
                        // unchanged.
                        if (fileLength > 2000000L) {

                            val mCompressor = ImageCompressor(this)

                            mCompressor.maxWidth = 1200.0f

                            mCompressor.maxHeight = 1400.0f

                            mCompressor.quality = 90

                            try {
                                // A thumbnail containing "/storage/" is treated as a file path;
                                // anything else is parsed as a URI.
                                file = when {
                                    mediaEntity.thumbnail!!.contains("/storage/") -> {

                                        mCompressor.compressToFile(file, file.name)

                                    }
                                    else -> {

                                        mCompressor.compressToFile(Uri.parse(mediaEntity.thumbnail), file.name)

                                    }
                                }

                                isCompress = true

                            } catch (ignore: Exception) {
                            }

                        }

                    }

                }

                mTotalBytes += file.length()

                // A cancel noticed at this point stops the service without sending a result.
                if (cancelled) {

                    stopSelf()

                    return

                }

                var success = false

                try {

                    val remoteFileName = UUID.randomUUID().toString()

                    val aliasCentre = AppPrefs.sharedPreferences?.getString("pref_centre_alias", "") ?: ""

                    // Example: alias "c1", subFolder "posts" and needAlias true give
                    // "c1/posts/<uuid>"; with needAlias false it is "posts/<uuid>"; an empty
                    // subFolder gives "c1/<uuid>" whatever needAlias is.
                    val remotePath: String = when {

                        subFolder.isNullOrEmpty() -> "$aliasCentre/$remoteFileName"
                        needAlias -> "$aliasCentre/$subFolder/$remoteFileName"
                        else -> "$subFolder/$remoteFileName"

                    }

                    val remoteFullPath = "$remotePath.$extension"

                    // The object path is rootPath followed by remoteFullPath, e.g.
                    // "video/c1/<uuid>.mp4".
                    val mStorageRef = myApplication.getStorage().reference.child(rootPath).child(remoteFullPath)

                    val uploadTask: UploadTask

                    if (!isCompress) {

                        val uriFile: Uri? = when {

                            mediaEntity.thumbnail!!.contains("/storage/") -> Uri.fromFile(file)

                            else -> Uri.parse(mediaEntity.thumbnail)

                        }

                        uploadTask = mStorageRef.putFile(uriFile!!, cacheMetaData)

                        if (mediaEntity.isVideo) {

                            val requestManager = Glide.with(this)

                            val resources = CenterCrop()

                            // For videos, a 600 by 600 center-cropped bitmap is loaded
                            // synchronously, blocking this worker thread until Glide returns. It
                            // is saved as JPEG at quality 20 beside the video, under the same name
                            // with ".jpg".
                            val resource = requestManager.asBitmap().downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(resources).override(600, 600).load(uriFile)

                            val value = resource.submit()

                            val bmp_temp = value.get()

                            var uploadTaskThumbnail: UploadTask

                            var messageDigest: ByteArray

                            var mStorageRef_thumbnail: StorageReference

                            var stream: ByteArrayOutputStream

                            bmp_temp?.let { bmp_thumbnail ->

                                mStorageRef_thumbnail =
                                    myApplication.getStorage().reference.child(rootPath).child("$remotePath.jpg")

                                stream = ByteArrayOutputStream()

                                bmp_thumbnail.compress(Bitmap.CompressFormat.JPEG, 20, stream)

                                messageDigest = stream.toByteArray()

                                Preconditions.checkArgument(messageDigest != null, "bytes cannot be null")

                                // This thumbnail task gets no listeners, so its outcome does not
                                // affect the reported result.
                                uploadTaskThumbnail = mStorageRef_thumbnail.putBytes(messageDigest)

                            }

                        }

                    } else {

                        // The compressed file is read whole into memory, so its size must fit an
                        // Int.
                        val messageDigest = ByteArray(file.length().toInt())

                        val imageTemp = FileInputStream(file)

                        imageTemp.read(messageDigest)

                        imageTemp.close()

                        uploadTask = mStorageRef.putBytes(messageDigest, cacheMetaData)

                    }

                    // From here on, reporting is up to these listeners, which receive this
                    // service, the shared type flags and the full entity list.
                    uploadTask.addOnFailureListener(UploadFailureListener(this))

                    uploadTask.addOnSuccessListener(UploadSuccessListener(mediaEntity, rootPath, remoteFullPath, this, metaData, mediaEntities))

                    uploadTask.addOnProgressListener(
                        UploadProgressListener(remoteFileNames, remoteFileName, this)
                    )

                    success = true

                } catch (ignore: Exception) {

                }

                // Any exception while preparing or starting the upload reports a failure for this
                // entity, and the loop goes on to the next one.
                if (!success) {

                    sendResult(false, "", "")

                }

                uploading = true
            }

            if (!uploading) {

                sendCompletion(metaData, mediaEntities)

            }

            return

        }

        sendCompletion(metaData, mediaEntities)

    }

    fun sendCompletion(metaData: BooleanArray, mediaEntities: List<MediaEntity>?) {

        // Example: flags for video and pdf give "video", since pdf is checked last, while video
        // plus image gives "multi".
        val mediaType = when {

            metaData[0] && metaData[1] -> "multi"

            metaData[0] -> "video"

            metaData[1] -> "image"

            metaData[2] -> "pdf"

            else -> "text"

        }

        val remoteFiles = StringBuilder()

        if (mediaEntities != null) {

            var separator = ""

            for (mediaEntity in mediaEntities) {

                if (mediaEntity.uploadedUrl.isNullOrEmpty()) {

                    continue

                }

                // Example: uploadedUrls "a", null and "b" yield "a,b".
                remoteFiles.append(separator).append(mediaEntity.uploadedUrl)

                separator = ","

            }

        }

        val mediaUrl = remoteFiles.toString()

        sendResult(true, mediaUrl, mediaType)

    }

    fun sendResult(success: Boolean, mediaUrl: String, mediaType: String) {

        val resultData = Bundle()

        resultData.putBoolean("intent_upload_service_success", success)

        resultData.putString("intent_upload_service_media_url", mediaUrl)

        resultData.putString("intent_upload_service_media_type", mediaType)

        // Success and failure results both use code 201; the receiver tells them apart by the
        // success flag.
        mResultReceiver.send(201, resultData)

    }

    companion object {
        /**
         * JvmField exposes it as a plain static field; onHandleIntent reads it before each entity
         * and again after compression.
         */
        @JvmField
        var cancelled: Boolean = false
    }

}
