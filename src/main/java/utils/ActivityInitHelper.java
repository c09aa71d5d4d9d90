package utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.List;

import api.ApiClient;
import app.api.BaseCallback;
import au.com.dortelio.entity.ConfigEntity;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Start-up work a screen waits for before it builds its content (SplashActivity for a signed-in
 * user, sign-in, ReportListingActivity): the signed-in user's centre config is fetched
 * (getCentreConfig) and each entry kept in AppPrefs under "PREF_CONFIG_" + its key, a switch as a
 * boolean and any other value as a string, the types its readers read. Also the centre feature
 * switches read from the stored config.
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
        String centreId = AppPrefs.getString("pref_centre_id", "");
        if (centreId.isEmpty()) {
            done(callback);
            return;
        }
        // Without an answer the stored config stays and the screen goes on.
        new ApiClient().service.getCentreConfig(centreId).enqueue(new BaseCallback<List<ConfigEntity>>() {
            @Override
            public void onResponse(Call<List<ConfigEntity>> call, Response<List<ConfigEntity>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    store(response.body());
                }
                done(callback);
            }

            @Override
            public void onFailure(Call<List<ConfigEntity>> call, Throwable t) {
                super.onFailure(call, t);
                done(callback);
            }
        });
    }

    private static void done(Callback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /** Keeps each entry under PREF_CONFIG_<key>: "true"/"false" as a boolean, any other value as a string. */
    public static void store(List<ConfigEntity> config) {
        for (ConfigEntity entry : config) {
            if (entry.getKey() == null || entry.getKey().isEmpty()) {
                continue;
            }
            String key = "PREF_CONFIG_" + entry.getKey();
            String value = entry.getValue();
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                AppPrefs.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                AppPrefs.putString(key, value != null ? value : "");
            }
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
