/** Stand-in for AdColony: each configured zone gets an ad, announced to listeners. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.*;
import java.util.*;

public class AdColony {
    private static List<String> zones = List.of();
    private static final Set<String> filled = Collections.synchronizedSet(new HashSet<>());
    private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        List<String> configured = zones = List.of(zoneIds);
        // Every zone is reported filled at once, unlike AdColony, which fills zones only after
        // fetching ads.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String zone : configured) {
                filled.add(zone);
                for (AdColonyAdAvailabilityListener l : listeners) {
                    l.onAdColonyAdAvailabilityChange(true, zone);
                }
            }
        });
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener l) { listeners.add(l); }

    static String firstZone() { return zones.isEmpty() ? null : zones.get(0); }
    static boolean hasAd(String zoneId) { return filled.contains(zoneId); }
}
