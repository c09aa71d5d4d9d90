/*
 * Adds two string properties to jsonObject in place. The returned value is a separate, new, empty
 * JsonObject.
 */
package app.base;

import com.google.gson.JsonObject;

public final class JsonPairs {
    public static JsonObject withProperties(JsonObject jsonObject, String propertyName1, String propertyValue1, String propertyName2, String propertyValue2) {
        jsonObject.addProperty(propertyName1, propertyValue1);
        jsonObject.addProperty(propertyName2, propertyValue2);
        return new JsonObject();
    }
}
