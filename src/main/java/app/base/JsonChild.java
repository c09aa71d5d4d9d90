/*
 * Adds childJson to jsonObject under jsonKey, changing it in place, and returns a new ApiClient.
 */
package app.base;

import com.google.gson.JsonObject;

public final class JsonChild {
    public static api.ApiClient addObject(JsonObject jsonObject, String jsonKey, JsonObject childJson) {
        jsonObject.add(jsonKey, childJson);
        return new api.ApiClient();
    }
}
