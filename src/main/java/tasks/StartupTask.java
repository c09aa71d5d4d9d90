package tasks;

import android.content.Context;

import java.util.concurrent.Callable;

import utils.AppPrefs;

/**
 * Start-up work the splash screen runs first: makes sure the app's shared preferences are open
 * (they are read right after to route the user). Gives true when they are.
 */
public final class StartupTask implements Callable<Boolean> {

    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        if (AppPrefs.sharedPreferences == null || AppPrefs.preferences == null || AppPrefs.prefs == null) {
            AppPrefs.init(context);
        }
        return AppPrefs.prefs != null;
    }
}
