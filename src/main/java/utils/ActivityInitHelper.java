package utils;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Start-up work a screen waits for before it builds its content (SplashActivity for a signed-in
 * user, ReportListingActivity), and the centre feature switches read from the stored config.
 * The centre's config is kept in AppPrefs (PREF_CONFIG_* keys) when the user signs in, so nothing
 * has to be fetched here and the callback runs at once.
 */
public final class ActivityInitHelper {

    /** Called when the start-up work is done. */
    public interface Callback {
        void onComplete();
    }

    /** What the last initialize ran for; init(null) on sign-out forgets it. */
    public static Object session;

    private ActivityInitHelper() {}

    public static void init(Object session) {
        ActivityInitHelper.session = session;
    }

    /**
     * Runs the start-up work for the given screen and then the callback. showLoading: whether a
     * loading dialog may be shown meanwhile; refresh: whether stored state is to be read anew.
     */
    public static void initialize(Activity activity, boolean showLoading, boolean refresh, Callback callback) {
        session = activity;
        if (callback != null) {
            callback.onComplete();
        }
    }

    private static boolean flag(String key) {
        SharedPreferences prefs = AppPrefs.preferences != null ? AppPrefs.preferences : AppPrefs.sharedPreferences;
        return prefs != null && prefs.getBoolean(key, false);
    }

    public static boolean isLoyaltyEnabled() {
        return flag("PREF_CONFIG_LOYALTY_PROGRAM");
    }

    public static boolean isFormsEnabled() {
        return flag("PREF_CONFIG_FORMS");
    }

    public static boolean isExcursionEnabled() {
        return flag("PREF_CONFIG_EXCURSION");
    }
}
