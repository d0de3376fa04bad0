/** Stand-in for Amplitude's event store, in memory. */
package com.amplitude.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class DatabaseHelper {
    private static final Map<String, DatabaseHelper> INSTANCES = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();

    private DatabaseHelper() {}

    public static synchronized DatabaseHelper getDatabaseHelper(Context context, String instance) {
        // The context is ignored here; Amplitude opens an SQLite database with it.
        return INSTANCES.computeIfAbsent(instance, k -> new DatabaseHelper());
    }

    public synchronized void addEvent(JSONObject event) {
        events.add(event);
    }

    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }
}
