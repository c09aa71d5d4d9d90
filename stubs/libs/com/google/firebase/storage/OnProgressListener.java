// Stand-in for Firebase Storage's com.google.firebase.storage.OnProgressListener (not on Maven Central).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
