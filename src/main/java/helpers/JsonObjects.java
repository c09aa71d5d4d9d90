package helpers;

import com.google.gson.JsonObject;

/** Starts a JSON object with one string property. */
public final class JsonObjects {
    private JsonObjects() {
    }

    public static JsonObject withProperty(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }
}
