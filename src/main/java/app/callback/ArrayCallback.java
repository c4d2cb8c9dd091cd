package app.callback;

import org.json.JSONArray;

/** A config entry read as a JSON array. */
public interface ArrayCallback extends ConfigCallback {
    @Override
    void onSuccess(JSONArray array);
}
