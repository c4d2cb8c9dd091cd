package app.callback;

import org.json.JSONObject;

/** A config entry read as a JSON object. */
public interface AdCallback extends ConfigCallback {
    @Override
    void onSuccess(JSONObject object);
}
