/** Stand-in for the FairBid SDK entry point. */
package com.fyber;

import android.app.Activity;
import android.content.Intent;

public class FairBid {
    public static final Config config = new Config();
    private static final FairBid instance = new FairBid();
    private static volatile boolean started;

    public static class Config { public int b; }

    public static FairBid configureForAppId(String appId) { return instance; }
    public static boolean isStarted() { return started; }
    public boolean a() { return started; }
    public void start(Activity activity) { started = true; }

    public static void showTestSuite(Activity activity) {
        activity.startActivity(new Intent(activity, com.fyber.fairbid.TestSuiteActivity.class));
    }
}
