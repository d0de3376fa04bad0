/** Stand-in for FairBid's impression data. */
package com.fyber.fairbid.ads;

public class ImpressionData {
    private final double netPayout;
    private final String currency;

    /**
     * Only this stub can be built by hand; in FairBid, impression data comes from the SDK.
     */
    public ImpressionData(double netPayout, String currency) {
        this.netPayout = netPayout;
        this.currency = currency;
    }

    public double getNetPayout() { return netPayout; }
    public String getCurrency() { return currency; }
}
