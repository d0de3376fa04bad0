/** Stand-in for Amplitude's Identify: {op: {key: value}}. */
package com.amplitude.api;

import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    final JSONObject operations = new JSONObject();

    /**
     * Keys reused across operations are kept here; Amplitude skips them.
     */
    public Identify addToUserProperties(String op, String key, Object value) {
        try {
            if (!operations.has(op)) {
                operations.put(op, new JSONObject());
            }
            operations.getJSONObject(op).put(key, value);
        } catch (JSONException e) {
            Log.e("Identify", e.toString());
        }
        return this;
    }
}
