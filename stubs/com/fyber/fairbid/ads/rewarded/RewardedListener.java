/** Stand-in for FairBid's rewarded-ad callbacks. */
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {
    void onAvailable(String placement);
    void onUnavailable(String placement);
    void onRequestStart(String placement);
    void onShow(String placement, ImpressionData data);
    void onShowFailure(String placement, ImpressionData data);
    void onClick(String placement);
    void onCompletion(String placement, boolean completed);
    void onHide(String placement);
}
