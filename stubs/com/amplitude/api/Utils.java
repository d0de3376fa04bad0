/** Stand-in for Amplitude's helpers. */
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static JSONObject cloneJSONObject(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
