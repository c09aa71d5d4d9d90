package app.clicks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a list row: checks the parent (named by paramName) is not null, then inflates layoutId
 * from the parent's context into root.
 */
public final class InflaterUtil {
    private InflaterUtil() {
    }

    public static View inflate(ViewGroup parent, String paramName, int layoutId, ViewGroup root, boolean attachToRoot) {
        if (parent == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
