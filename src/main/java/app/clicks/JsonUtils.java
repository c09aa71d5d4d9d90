/*
 * Adds a string property to a Gson JsonObject, then null-checks two more arguments and throws with
 * the paired message if either is null.
 */
package app.clicks;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public  static void addStringProperty(JsonObject obj, String property, String value, String defaultValue, String defaultMessage, String checkValue, String checkMessage) {
        // The property is written before the checks run, so obj is already modified if a check
        // throws.
        obj.addProperty(property, value);
        Intrinsics.checkNotNullParameter(defaultValue, defaultMessage);
        Intrinsics.checkNotNullParameter(checkValue, checkMessage);
    }
}
