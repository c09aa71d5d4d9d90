package utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.services.FileUploadService
import callback.ValidationCallback
import upload.UploadResultReceiver
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.URL

/**
 * Media chores of the posting screens: where captured and saved files go, the check before a post
 * is sent, the upload (FileUploadService with an UploadResultReceiver that tells the caller's
 * callback), and saving a media URL to the device.
 */
class MediaValidator {

    /**
     * The folder media files are written to: the app's pictures folder, or with [public] the
     * device's shared pictures folder. Null when there is no storage.
     */
    fun getOutputFile(public: Boolean, context: Context): File? {
        val folder = if (public) {
            @Suppress("DEPRECATION")
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
        } else {
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        }
        if (!folder.exists() && !folder.mkdirs()) return null
        return folder
    }

    /**
     * The check before a post with [medias] is sent; [callback] is told the outcome (0: nothing to
     * show). More media than a post holds (10, or 20 with PREF_CONFIG_FEATURE_GALLERY_20, as the media
     * editor counts) is an error; files still to upload that together pass [LARGE_UPLOAD_BYTES] are
     * a warning the user may go on from.
     */
    fun validate(medias: List<MediaEntity>?, callback: ValidationCallback) {
        val list = medias ?: emptyList()
        val limit = if (AppPrefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false) == true) 20 else 10
        if (list.size > limit) {
            callback.onResult(false, R.string.msg_too_many_media)
            return
        }
        val bytes = list.filter { it.uploadedUrl.isNullOrEmpty() }.sumOf { media -> media.data?.let { File(it).length() } ?: 0L }
        callback.onResult(true, if (bytes > LARGE_UPLOAD_BYTES) R.string.msg_large_upload else 0)
    }

    fun checkMedias(medias: List<MediaEntity>?, callback: ValidationCallback) = validate(medias, callback)

    /** Saves the media at [url] into the device's pictures; answers the saved file. */
    fun validate(context: Context, url: String?): File {
        val name = (url ?: "").substringBefore('?').substringAfterLast('/').ifEmpty { "media_${System.currentTimeMillis()}" }
        val file = File(getOutputFile(true, context) ?: context.filesDir, name)
        URL(url).openStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    /**
     * Uploads [medias] with FileUploadService. [callback] (an UploadResultReceiver Listener,
     * Callback or ResultCallback) is told the results on the main thread. [tags] are stored with the
     * files, [subFolder] names their folder, [needAlias] puts them under the centre's alias.
     */
    @JvmOverloads
    fun upload(
        context: Context,
        medias: List<MediaEntity>?,
        callback: Any?,
        tags: String? = "",
        subFolder: String? = null,
        needAlias: Boolean = true
    ) {
        val receiver = UploadResultReceiver(Handler(Looper.getMainLooper()))
        receiver.callback = callback
        // A new upload: a cancel of an earlier one does not stop it.
        FileUploadService.cancelled = false
        val intent = Intent(context, FileUploadService::class.java)
        intent.putExtra("intent_upload_service_receiver", receiver)
        intent.putExtra("intent_upload_service_medias", ArrayList(medias ?: emptyList()) as Serializable)
        intent.putExtra("intent_upload_service_ids", tags)
        intent.putExtra("intent_upload_service_sub_folder", subFolder)
        intent.putExtra("intent_upload_service_need_alias", needAlias)
        context.startService(intent)
    }

    fun uploadMedia(context: Context, medias: List<MediaEntity>?, callback: Any?, tags: String?, subFolder: String?, needAlias: Boolean) =
        upload(context, medias, callback, tags, subFolder, needAlias)

    companion object {
        /** Above this many bytes still to upload, the user is asked before the post is sent. */
        const val LARGE_UPLOAD_BYTES = 100L * 1024 * 1024
    }
}
