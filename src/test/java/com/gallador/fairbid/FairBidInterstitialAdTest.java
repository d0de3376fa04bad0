/*
 * Exercises the FairBid interstitial wrapper under Robolectric, one placement per test. Each step
 * drives the wrapper, calls NativeGame.settle, and then compares the callbacks recorded in
 * NativeGame.calls. In name order the request-then-show test runs first, so it can show a request
 * that was made before FairBid had started.
 */
package com.gallador.fairbid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fyber.fairbid.TestSuiteActivity;
import com.gallador.aliencreeps.GameActivity;
import com.gallador.aliencreeps.NativeGame;
import com.gallador.ogk.ActivityLocator;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// The SDKs live as long as the process (one per test class): the test of a fresh one comes first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FairBidInterstitialAdTest {

    @Test
    public void adRequestBeforeStartFailsThenAdShows() throws Exception {
        // initialise gives false until NativeGame.startGame has run, and true with the same
        // arguments afterwards.
        assertFalse(FairBidInterstitialAd.initialise("app", false, true));
        NativeGame.startGame();
        assertTrue(FairBidInterstitialAd.initialise("app", false, true));

        // Before FairBid has started, a request fails.
        assertTrue(FairBidInterstitialAd.requestAd("p1"));
        // Rewarded fixes the fill from FairBid.isStarted at request time but reports it later on
        // the main looper; until then canRequestAd is false.
        assertFalse(FairBidInterstitialAd.canRequestAd("p1"));
        NativeGame.settle();
        assertEquals(List.of("adRequestFailed()"), NativeGame.calls);
        assertTrue(FairBidInterstitialAd.canRequestAd("p1"));
        // The failed request left nothing to show.
        assertFalse(FairBidInterstitialAd.tryShowAd("p1"));

        NativeGame.calls.clear();
        FairBidInterstitialAd.requestAd("p1");
        NativeGame.settle();
        assertEquals(List.of("adAvailable()"), NativeGame.calls);
        assertTrue(FairBidInterstitialAd.isAdAvailable("p1"));

        NativeGame.calls.clear();
        assertTrue(FairBidInterstitialAd.tryShowAd("p1"));
        NativeGame.settle();
        // Show takes the placement out of Rewarded's filled set, so it is no longer available;
        // 0.01 USD is the impression's payout.
        assertEquals(List.of("adShown(0.01 USD)", "adCompleted()"), NativeGame.calls);
        assertFalse(FairBidInterstitialAd.isAdAvailable("p1"));
    }

    @Test
    public void noActivityShowsNoAd() throws Exception {
        NativeGame.startGame();
        FairBidInterstitialAd.initialise("app", true, false);
        NativeGame.settle();
        FairBidInterstitialAd.requestAd("p2");
        NativeGame.settle();
        ActivityLocator.activity = null;
        // Without an activity the show is refused and the filled ad stays available.
        assertFalse(FairBidInterstitialAd.tryShowAd("p2"));
        assertTrue(FairBidInterstitialAd.isAdAvailable("p2"));
    }

    @Test
    public void diagnosticsOpenTestSuite() throws Exception {
        GameActivity activity = NativeGame.startGame();
        FairBidInterstitialAd.showDiagnostics();
        // showDiagnostics starts FairBid's TestSuiteActivity from the game activity, and the
        // shadow returns that intent.
        assertEquals(TestSuiteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
