package logout;

import android.app.Activity;

import java.util.concurrent.Callable;

import utils.AppPrefs;

/**
 * Signs the user out on this device: the session LoginPresenter.saveSession stored (token, user,
 * centre) is cleared, so the next start goes to the sign-in screen. Runs off the main thread.
 */
public final class LogoutTask implements Callable<Boolean> {
    private static final String[] SESSION_KEYS = {
            "pref_user_id", "pref_user_tkn", "pref_user_type", "pref_staff_type", "pref_centre_id",
            "pref_centre_name", "pref_centre_alias", "pref_first_name", "pref_surname", "pref_user_email"
    };

    public final Activity activity;

    public LogoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call() {
        for (String key : SESSION_KEYS) {
            AppPrefs.putString(key, "");
        }
        // PIN sign-in needs the stored centre: the next sign-in is by email again.
        AppPrefs.putBoolean("pref_is_pin_mode_enabled", false);
        return Boolean.TRUE;
    }
}
