package helper;

import android.content.Context;
import android.content.Intent;

/** Builds an Intent for a component with one string extra already in it. */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static Intent buildIntent(Context context, Class<?> target, String key, String value) {
        Intent intent = new Intent(context, target);
        intent.putExtra(key, value);
        return intent;
    }
}
