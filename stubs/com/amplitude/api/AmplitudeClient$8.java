/** Stand-in for the client's set-user-id task. */
package com.amplitude.api;

import android.content.Context;

public class AmplitudeClient$8 implements Runnable {
    final AmplitudeClient client;
    final boolean memoryOnly; // true: set the user id without saving it
    final String userId;

    public AmplitudeClient$8(AmplitudeClient outer, AmplitudeClient client, boolean memoryOnly, String userId) {
        this.client = client;
        this.memoryOnly = memoryOnly;
        this.userId = userId;
    }

    public void run() {
        client.userId = userId;
        if (!memoryOnly) {
            client.context.getSharedPreferences(client.instanceName, Context.MODE_PRIVATE)
                    .edit().putString("user_id", userId).commit();
        }
    }
}
