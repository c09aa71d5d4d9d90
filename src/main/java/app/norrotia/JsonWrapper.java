/*
 * Nests a JSON object under one key; for example, key "a" with {"b":1} gives {"a":{"b":1}}.
 */
package app.norrotia;

import com.google.gson.JsonObject;

public final class JsonWrapper {
    public static JsonObject wrapWithKey(String key, JsonObject value) {
        JsonObject outer = new JsonObject();
        outer.add(key, value);
        return outer;
    }
}
