/** Stand-in for FairBid's rewarded show options. */
package com.fyber.fairbid.ads.rewarded;

public class RewardedOptions {
}
