/** Stand-in for Amplitude's client: builds events on its log thread. */
package com.amplitude.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// No anonymous classes: AmplitudeClient$1/$8 are top-level files.
public class AmplitudeClient {
    public String userId, deviceId, apiKey, platform, url;
    public String instanceName = "default";
    public Context context;
    public DatabaseHelper dbHelper;
    private final Handler logHandler;

    AmplitudeClient() {
        HandlerThread t = new HandlerThread("amplitude-log");
        t.start();
        logHandler = new Handler(t.getLooper());
    }

    public void logEvent(String type, JSONObject props) {
        if (contextAndApiKeySet("logEvent()")) {
            logEventAsync(type, props, null, null, null, null, System.currentTimeMillis(), false);
        }
    }

    /**
     * A revenue with no price is logged here too; Amplitude's client drops revenue that is not
     * valid.
     */
    public void logRevenueV2(Revenue r) {
        JSONObject props = orEmpty(Utils.cloneJSONObject(r.properties));
        try {
            props.put("$productId", r.productId).put("$quantity", r.quantity)
                    .put("$price", r.price).put("$revenueType", r.revenueType);
        } catch (JSONException e) {
            Log.e("AmplitudeClient", e.toString());
        }
        logEvent("revenue_amount", props);
    }

    /**
     * Amplitude ignores null or empty properties; here null throws.
     */
    public void setUserProperties(JSONObject props) {
        Identify identify = new Identify();
        props.keys().forEachRemaining(k -> identify.addToUserProperties("$set", k, props.opt(k)));
        identify(identify);
    }

    public void identify(Identify identify) {
        if (contextAndApiKeySet("identify()")) {
            logEventAsync("$identify", null, null, identify.operations, null, null,
                    System.currentTimeMillis(), false);
        }
    }

    public boolean contextAndApiKeySet(String method) {
        if (context == null || Utils.isEmptyString(apiKey)) {
            Log.e("AmplitudeClient", "call initialize() before " + method);
            return false;
        }
        return true;
    }

    public void runOnLogThread(Runnable r) {
        logHandler.post(r);
    }

    public void logEventAsync(String type, JSONObject eventProps, JSONObject apiProps, JSONObject userProps,
            JSONObject groups, JSONObject groupProps, long timestamp, boolean outOfSession) {
        runOnLogThread(() -> {
            Map<String, Object> e = new HashMap<>(); // nulls become JSONObject.NULL
            e.put("event_type", type);
            e.put("timestamp", timestamp);
            e.put("user_id", userId);
            e.put("device_id", deviceId);
            e.put("event_properties", orEmpty(eventProps));
            e.put("api_properties", orEmpty(apiProps));
            e.put("user_properties", orEmpty(userProps));
            e.put("groups", orEmpty(groups));
            e.put("group_properties", orEmpty(groupProps));
            e.put("out_of_session", outOfSession);
            // Events stop in DatabaseHelper here; Amplitude's client also uploads them to its
            // servers.
            dbHelper.addEvent(new JSONObject(e));
        });
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o != null ? o : new JSONObject();
    }
}
