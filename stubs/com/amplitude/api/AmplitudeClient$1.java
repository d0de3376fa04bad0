/** Stand-in for the client's init task: device and user ids. */
package com.amplitude.api;

import android.content.Context;
import java.util.UUID;

public class AmplitudeClient$1 implements Runnable {
    final Context context;
    final boolean newDeviceId; // true: make a new device id even if one is stored
    final String userId;
    final AmplitudeClient client;

    public AmplitudeClient$1(AmplitudeClient outer, Context context, boolean newDeviceId, String apiKey,
            String userId, AmplitudeClient client) {
        this.context = context;
        this.newDeviceId = newDeviceId;
        this.userId = userId;
        this.client = client;
    }

    public void run() {
        var prefs = context.getSharedPreferences(client.instanceName, Context.MODE_PRIVATE);
        String id = newDeviceId ? null : prefs.getString("device_id", null);
        client.deviceId = id != null ? id : UUID.randomUUID().toString();
        client.userId = userId != null ? userId : prefs.getString("user_id", null);
        prefs.edit().putString("device_id", client.deviceId).putString("user_id", client.userId).commit();
    }
}
