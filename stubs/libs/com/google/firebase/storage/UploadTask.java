// Stand-in for Firebase Storage's com.google.firebase.storage.UploadTask (not on Maven Central):
// the upload has already run when the task is handed out; listeners are told on the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private final TaskSnapshot snapshot;

    UploadTask(StorageReference reference, StorageMetadata metadata, long totalBytes) {
        this.snapshot = new TaskSnapshot(reference, metadata, totalBytes);
    }

    void finish(Exception error) {
        if (error == null) snapshot.bytesTransferred = snapshot.totalByteCount;
        complete(error == null ? snapshot : null, error);
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        // Progress is reported once, only after the task ends and even on failure, whereas
        // Firebase reports it during the transfer.
        whenComplete(() -> listener.onProgress(snapshot));
        return this;
    }

    public class TaskSnapshot {

        private final StorageReference reference;
        private final StorageMetadata metadata;
        private final long totalByteCount;
        private long bytesTransferred;

        TaskSnapshot(StorageReference reference, StorageMetadata metadata, long totalByteCount) {
            this.reference = reference;
            this.metadata = metadata;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public StorageReference getStorage() {
            return reference;
        }
    }
}
