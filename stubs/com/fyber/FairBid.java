/** Stand-in for the FairBid SDK entry point. */
package com.fyber;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FairBid {
    public static final Config config = new Config();
    private static final FairBid instance = new FairBid();
    private static volatile boolean started;

    public static class Config { public int b; }

    public static FairBid configureForAppId(String appId) { return instance; }
    public static boolean isStarted() { return started; }
    public boolean a() { return started; }
    // Starting completes later on the main looper, as the SDK's own set-up would.
    public void start(Activity activity) { new Handler(Looper.getMainLooper()).post(() -> started = true); }

    public static void showTestSuite(Activity activity) {
        activity.startActivity(new Intent(activity, com.fyber.fairbid.TestSuiteActivity.class));
    }
}
