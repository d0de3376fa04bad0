/** Stand-in for FairBid's rewarded ads: placements fill once FairBid has started. */
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.*;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.*;
import java.util.*;
import java.util.function.Consumer;

public class Rewarded {
    private static final Set<String> filled = Collections.synchronizedSet(new HashSet<>());
    private static volatile RewardedListener listener;

    public static void setRewardedListener(RewardedListener l) { listener = l; }
    public static boolean isAvailable(String placement) { return filled.contains(placement); }

    public static void request(String placement) {
        // Fill depends only on FairBid.isStarted at the time of the call.
        boolean fills = FairBid.isStarted();
        later(l -> {
            l.onRequestStart(placement);
            if (fills) {
                filled.add(placement);
                l.onAvailable(placement);
            } else {
                l.onUnavailable(placement);
            }
        });
    }

    public static void show(String placement, RewardedOptions options, Activity activity) {
        boolean had = filled.remove(placement);
        // Every impression reports a fixed 0.01 USD; FairBid reports the real payout.
        ImpressionData data = new ImpressionData(0.01, "USD");
        later(l -> {
            if (had) {
                l.onShow(placement, data);
                l.onCompletion(placement, true);
                l.onHide(placement);
            } else {
                l.onShowFailure(placement, data);
            }
        });
    }

    private static void later(Consumer<RewardedListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
