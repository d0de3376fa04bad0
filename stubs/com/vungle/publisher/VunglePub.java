/** Stand-in for Vungle: playable after init; every play is a successful view. */
package com.vungle.publisher;

import android.content.Context;
import android.os.*;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private volatile EventListener[] listeners = {};
    private volatile boolean playable, resumed;

    public static VunglePub getInstance() { return instance; }

    public void init(Context context, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            playable = true;
            for (EventListener l : listeners) {
                l.onAdPlayableChanged(true);
            }
        });
    }

    public void setEventListeners(EventListener... ls) { listeners = ls.clone(); }
    public void onResume() { resumed = true; }
    public void onPause() { resumed = false; }
    public boolean isAdPlayable() { return playable; }
    public AdConfig getGlobalAdConfig() { return globalAdConfig; }

    public void playAd(AdConfig config) {
        // Ignores config and plays nothing, just reporting start and a successful end, unlike
        // Vungle, which plays a video ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener l : listeners) {
                l.onAdStart();
                l.onAdEnd(false, true);
            }
        });
    }
}
