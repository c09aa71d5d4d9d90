package app.clicks;

import app.fragments.ActivityFragment;
import h9.g_2;

public final class StringResourceUtil {

    /**
     * Needs the fragment to have a context, since getContext() is used directly.
     */
    public static boolean matchesResourceString(ActivityFragment activityFragment, int resId, String text) {
        return g_2.d(text, activityFragment.getContext().getString(resId));
    }
}
