package json;

import com.google.gson.JsonArray;

/** Takes a JSON array answer (ObserverDispatcher kind 1); refresh says whether it replaces what is shown. */
public interface JsonArrayHandler {
    void handleJsonArray(JsonArray array, boolean refresh);
}
