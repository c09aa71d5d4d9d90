/*
 * Compares text against the string resource resId resolved through the fragment's context; true
 * only on equal content.
 */
package app.clicks;

import activities.ActivityFragment;
import kotlin.jvm.internal.Intrinsics;

public final class StringResourceUtil {

    public static boolean matchesResourceString(ActivityFragment activityFragment, int resId, String text) {
        return Intrinsics.areEqual(text, activityFragment.getContext().getString(resId));
    }
}
