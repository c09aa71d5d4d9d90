/*
 * Sets a string property on wrapper in place and returns a new object holding innerObject under
 * innerName. The wrapper is not part of the result.
 */
package app.base;

import com.google.gson.JsonObject;

public final class JsonNesting {
    public static JsonObject wrapNested(JsonObject wrapper, String propertyName, String propertyValue, String innerName, JsonObject innerObject) {
        wrapper.addProperty(propertyName, propertyValue);
        JsonObject outer = new JsonObject();
        outer.add(innerName, innerObject);
        return outer;
    }
}
