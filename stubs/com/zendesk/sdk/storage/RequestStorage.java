/** Stand-in for the Zendesk SDK's RequestStorage: seen requests' comment counts in SharedPreferences. */
package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RequestStorage {
    public static final String PREFS_NAME = "zendesk_requests";

    private final SharedPreferences prefs;

    public RequestStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<String> getStoredRequestIds() {
        return new ArrayList<>(prefs.getAll().keySet());
    }

    public Integer getCommentCount(String id) {
        return prefs.contains(id) ? prefs.getInt(id, 0) : null;
    }
}
