/*
 * Builds a new object with one string property; for example, ofProperty("id", "7") gives
 * {"id":"7"}.
 */
package app.base;

import com.google.gson.JsonObject;

public final class JsonProperty {
    public static JsonObject ofProperty(String propertyName, String propertyValue) {
        JsonObject json = new JsonObject();
        json.addProperty(propertyName, propertyValue);
        return json;
    }
}
