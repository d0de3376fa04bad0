package com.gallador.fairbid;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * What native code reads of an ad impression: its net payout and the currency it is in.
 */
public class AdImpressionData
{
    public double netPayout;
    public String currency;

    public static AdImpressionData FromFyberImpressionData(ImpressionData impressionData)
    {
        AdImpressionData data = new AdImpressionData();
        data.netPayout = impressionData.getNetPayout();
        data.currency = impressionData.getCurrency();
        return data;
    }
}
