// Stand-in for Google Play Services' com.google.android.gms.tasks.OnSuccessListener (not on Maven Central).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
