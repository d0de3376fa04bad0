/** Stand-in for an AdColony video ad in one zone. */
package com.jirbo.adcolony;

import android.os.*;

public class AdColonyVideoAd extends AdColonyAd {
    public AdColonyAdListener z;
    private final String zoneId;

    public AdColonyVideoAd() { this(AdColony.firstZone()); }
    public AdColonyVideoAd(String zoneId) { this.zoneId = zoneId; }
    public boolean isReady() { return AdColony.hasAd(zoneId); }

    public void show() {
        // Marks the ad shown without playing video, unlike AdColony.
        new Handler(Looper.getMainLooper()).post(() -> {
            z.onAdColonyAdStarted(this);
            shown = true;
            z.onAdColonyAdAttemptFinished(this);
        });
    }
}
