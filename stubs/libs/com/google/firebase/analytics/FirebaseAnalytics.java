// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (not on Maven Central):
// nothing is sent anywhere; the last screen name set is kept and can be read back.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    /** Not in the real API: the last screen name given to setCurrentScreen. */
    public String getCurrentScreen() {
        return currentScreen;
    }
}
