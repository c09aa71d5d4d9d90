/*
 * Static helper whose buildJson returns a new Gson JsonObject on every call.
 */
package app.clicks;

import com.google.gson.JsonObject;

public final class JsonBuilder {

    public static JsonObject buildJson(String key, String name, String value, String valueName) {
        JsonObject rp = new JsonObject();
        return rp;
    }


}
