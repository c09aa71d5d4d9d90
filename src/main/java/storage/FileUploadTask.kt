/*
 * Wraps one Firebase Storage upload of either a Uri or an InputStream. Listeners added before
 * start() wait in the two lists and are attached when start() creates the UploadTask. Listeners
 * added after that go straight to the task. A second start() returns this without beginning
 * another upload.
 */
package storage

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.InputStream

/**
 * One upload of a file (by Uri) or of a stream to a storage reference. Nothing is sent before
 * start(); listeners may be added before or after it.
 */
class FileUploadTask private constructor(
    private val reference: StorageReference,
    private val metadata: StorageMetadata?,
    private val file: Uri?,
    private val stream: InputStream?
) {
    /**
     * Null until start(); once set, it marks the upload as begun and receives every later
     * listener.
     */
    private var task: UploadTask? = null
    private val successListeners = ArrayList<OnSuccessListener<in UploadTask.TaskSnapshot>>()
    private val failureListeners = ArrayList<OnFailureListener>()

    /** The session Uri (resumable uploads) is not used. */
    constructor(reference: StorageReference, metadata: StorageMetadata?, file: Uri, sessionUri: Uri?) :
        this(reference, metadata, file, null as InputStream?)

    /**
     * With the Uri constructor, each public constructor sets exactly one of file and stream.
     */
    constructor(reference: StorageReference, metadata: StorageMetadata?, stream: InputStream) :
        this(reference, metadata, null, stream)

    fun start(): FileUploadTask {
        if (task != null) return this
        // A Uri is used when set. Otherwise only the stream constructor can have run, so stream is
        // non-null and !! holds.
        val started = if (file != null) reference.putFile(file, metadata) else reference.putStream(stream!!, metadata)
        successListeners.forEach { started.addOnSuccessListener(it) }
        failureListeners.forEach { started.addOnFailureListener(it) }
        task = started
        return this
    }

    fun addSuccessListener(listener: OnSuccessListener<in UploadTask.TaskSnapshot>): FileUploadTask {
        // addOnSuccessListener returns a non-null task, so the list branch runs only before
        // start().
        task?.addOnSuccessListener(listener) ?: successListeners.add(listener)
        return this
    }

    fun addFailureListener(listener: OnFailureListener): FileUploadTask {
        task?.addOnFailureListener(listener) ?: failureListeners.add(listener)
        return this
    }
}
