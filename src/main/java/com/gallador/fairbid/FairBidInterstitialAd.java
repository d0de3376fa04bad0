/*
 * Bridges FairBid rewarded ads to native code. initialise starts the SDK on the current activity
 * and installs a listener that forwards each ad event to one of the native callbacks. requestAd,
 * tryShowAd and isAdAvailable pass a placement straight to Rewarded. m_requestsInProgress tracks
 * placements with an outstanding request: requestAd adds them, and only the listener's onAvailable
 * or onUnavailable removes them. initialise must therefore run first, or a requested placement is
 * never cleared and canRequestAd stays false for it.
 */
package com.gallador.fairbid;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.internal.Logger;
import com.gallador.ogk.ActivityLocator;

import java.util.HashSet;

public class FairBidInterstitialAd
{
    public final static int kLogLevelVerbose = 0;
    public final static int kLogLevelInfo    = 1;
    public final static int kLogLevelError   = 2;
    public final static int kLogLevelSilent  = 3;

    // Callbacks implemented in native code
    public static native void adCompleted();
    public static native void adFailedToShow(AdImpressionData impressionData);
    public static native void adShown(AdImpressionData impressionData);
    public static native void adClicked();
    public static native void adHidden();
    public static native void adRequestFailed();
    public static native void adAvailable();

    /**
     * Guarded by the class lock through the three synchronized accessors below. Being a set, it
     * holds each placement once, so two requests for the same placement are cleared by a single
     * answer.
     */
    public static HashSet<String> m_requestsInProgress = new HashSet<String>();

    /**
     * Initialise FairBid for release
     * @param appId ID for your FairBid app
     * @param suggestTestMode means convey to the publisher that test mode should be enabled,
     *                        we don't necessarily actually *do* anything here (a publisher may
     *                        choose settings consistent with release if they wish)
     */
    public static boolean initialise(final String appId, final boolean enableLogs, final boolean suggestTestMode)
    {
        // Without an activity the method returns false before configuring or starting the SDK, and
        // no listener is installed.
        final Activity activity = ActivityLocator.activity;
        if (activity == null)
            return false;

        FairBid fairbid = FairBid.configureForAppId(appId);

        if (enableLogs == false && fairbid.a() == false)
            FairBid.config.b |= 1;
        if (fairbid.a() == false)
            Logger.a_4 = true;

        fairbid.start(activity);

        // One listener serves every placement; only onAvailable and onUnavailable use the
        // placement, to clear its pending mark.
        Rewarded.setRewardedListener(new RewardedListener()
        {
            public static final String LOG_TAG = "FairBidRewardedListener";
            @Override
            public void onAvailable(@NonNull String placement)
            {
                Log.d(LOG_TAG, "onAvailable");
                adAvailable();
                // Runs after the native callback, so native code that calls canRequestAd from
                // inside adAvailable still sees the request as pending.
                setRequestsCompleted(placement);
            }

            @Override
            public void onUnavailable(@NonNull String placement)
            {
                Log.d(LOG_TAG, "onUnavailable");
                adRequestFailed();
                setRequestsCompleted(placement);
            }

            // Only logged; the pending mark was already set by requestAd.
            @Override
            public void onRequestStart(@NonNull String placement)
            {
                Log.d(LOG_TAG, "onRequestStart");
            }

            @Override
            public void onShow(@NonNull String placement, @NonNull ImpressionData impressionData)
            {
                Log.d(LOG_TAG, "onShow");
                adShown(AdImpressionData.FromFyberImpressionData(impressionData));
            }

            @Override
            public void onShowFailure(@NonNull String placement, @NonNull ImpressionData impressionData)
            {
                Log.d(LOG_TAG, "onShowFailure");
                adFailedToShow(AdImpressionData.FromFyberImpressionData(impressionData));
            }

            @Override
            public void onClick(@NonNull String placement)
            {
                Log.d(LOG_TAG, "onClick");
                adClicked();
            }

            @Override
            public void onCompletion(@NonNull String placement, boolean isCompletedSuccessfully)
            {
                // A run that did not complete is reported to native code as adHidden. onHide
                // itself only logs, so native code learns of a dismissal only through this path.
                if (isCompletedSuccessfully)
                {
                    Log.d(LOG_TAG, "onCompletion success");
                    adCompleted();
                }
                else
                {
                    Log.d(LOG_TAG, "onCompletion fail");
                    adHidden();
                }
            }

            @Override
            public void onHide(@NonNull String placement)
            {
                Log.d(LOG_TAG, "onHide");
            }
        });

        return true;
    }

    public static void showDiagnostics()
    {
        final Activity activity = ActivityLocator.activity;
        FairBid.showTestSuite(activity);
    }

    // shows the ad and returns true if one is available *right now*, otherwise returns false
    public static boolean tryShowAd(final String placementOrZoneId)
    {
        // Returns false in two cases: no ad is ready for the placement, or there is no activity to
        // show it on. null is passed as the second argument of Rewarded.show.
        if (Rewarded.isAvailable(placementOrZoneId) == false)
        {
            return false;
        }
        else
        {
            Activity activity = ActivityLocator.activity;
            if (activity == null)
                return false;

            Rewarded.show(placementOrZoneId, null, activity);

            return true;
        }
    }

    // Returns true if ad content believed to be ready when this function returns to be used directly
    public static boolean isAdAvailable(final String placementOrZoneId)
    {
        // Reads only the SDK's state; a pending request in m_requestsInProgress does not affect
        // the answer.
        return Rewarded.isAvailable(placementOrZoneId);
    }

    public static boolean requestAd(final String placementOrZoneId)
    {
        // This always returns true; a failure is reported later through adRequestFailed.
        // Marked before the request, as its answer may come at once or on another thread.
        setRequestInProgress(placementOrZoneId);
        Rewarded.request(placementOrZoneId);
        return true;
    }

    /**
     * Example: after requestAd("p1"), canRequestAd("p1") is false until the listener gets
     * onAvailable or onUnavailable for "p1"; canRequestAd("p2") is unaffected.
     */
    public static boolean canRequestAd(final String placementOrZoneId)
    {
        return !isRequestInProgress(placementOrZoneId);
    }

    public static synchronized boolean isRequestInProgress(final String placementOrZoneId)
    {
        return m_requestsInProgress.contains(placementOrZoneId);
    }

    public static synchronized void setRequestInProgress(final String placementOrZoneId)
    {
        m_requestsInProgress.add(placementOrZoneId);
    }

    /**
     * Removing a placement that is not in the set does nothing, so an answer for a placement never
     * requested here is harmless.
     */
    public static synchronized void setRequestsCompleted(final String placementOrZoneId)
    {
        m_requestsInProgress.remove(placementOrZoneId);
    }
};
