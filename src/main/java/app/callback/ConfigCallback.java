package app.callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives one entry of the subscribed config from SubscribeManager.requestConfig, or of the app
 * config from config.ConfigManager.request: an object for an AdCallback, an array for an
 * ArrayCallback, else the text.
 */
public interface ConfigCallback {
    void onFailure(String message);

    default void onSuccess(JSONObject object) {
    }

    default void onSuccess(JSONArray array) {
    }

    default void onSuccess(String text) {
    }
}
