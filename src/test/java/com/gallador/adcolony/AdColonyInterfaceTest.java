/*
 * Drives AdColonyInterface through its static entries while NativeGame records the native calls.
 * Before configure no ad plays. configure registers AdColonyService and reports each zone as
 * available, and a play reports a start and then a finish. The second test feeds attempt outcomes
 * straight to the listener and checks which native callback each outcome maps to.
 */
package com.gallador.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gallador.aliencreeps.NativeGame;
import com.gallador.ogk.ServicesManager;
import com.jirbo.adcolony.AdColonyAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdColonyInterfaceTest {

    @Before
    public void startGame() throws Exception {
        NativeGame.startGame();
        NativeGame.calls.clear();
    }

    @Test
    public void configureReportsZonesThenAdsPlay() throws Exception {
        // Before configure, both forms of playAd return false.
        assertFalse(AdColonyInterface.playAd());
        assertFalse(AdColonyInterface.playAd("zone-1"));

        AdColonyInterface.configure("app", new String[] {"zone-1", "zone-2"});
        // settle runs what was posted to the main looper and the GL thread, so the availability
        // callbacks have arrived before they are checked.
        NativeGame.settle();
        assertNotNull(ServicesManager.getInstance().getService(AdColonyService.class));
        // There is one callback per zone, in the order the zones were passed to configure.
        assertEquals(List.of("nativeOnAdAvailable(zone-1, true)", "nativeOnAdAvailable(zone-2, true)"), NativeGame.calls);

        NativeGame.calls.clear();
        assertTrue(AdColonyInterface.playAd());
        NativeGame.settle();
        assertEquals(List.of("nativeOnAdStarted()", "nativeOnAdFinished()"), NativeGame.calls);

        NativeGame.calls.clear();
        // zone-2 was configured, so it plays. zone-3 was not, so it returns false and adds
        // nothing, which is why the expected list holds a single start and finish pair.
        assertTrue(AdColonyInterface.playAd("zone-2"));
        assertFalse(AdColonyInterface.playAd("zone-3"));
        NativeGame.settle();
        assertEquals(List.of("nativeOnAdStarted()", "nativeOnAdFinished()"), NativeGame.calls);
    }

    /** An attempt whose outcome flags are set by the test. */
    private static class Attempt extends AdColonyAd {
        /**
         * Sets the AdColonyAd outcome fields directly, in the order shown, skipped, noFill,
         * notShown, canceled.
         */
        Attempt(boolean shown, boolean skipped, boolean noFill, boolean notShown, boolean canceled) {
            this.shown = shown;
            this.skipped = skipped;
            this.noFill = noFill;
            this.notShown = notShown;
            this.canceled = canceled;
        }
    }

    @Test
    public void attemptOutcomesReachNative() throws Exception {
        AdColonyInterface.AdListener listener = new AdColonyInterface.AdListener();
        // Traced against the expected list: shown plus canceled gives cancelled, so cancel wins
        // over shown. Not shown gives failed. Shown but skipped gives failed, and shown with no
        // fill gives failed too.
        listener.onAdColonyAdAttemptFinished(new Attempt(true, false, false, false, true));
        listener.onAdColonyAdAttemptFinished(new Attempt(false, false, false, true, false));
        listener.onAdColonyAdAttemptFinished(new Attempt(true, true, false, false, false));
        listener.onAdColonyAdAttemptFinished(new Attempt(true, false, true, false, false));
        NativeGame.settle();
        assertEquals(List.of("nativeOnAdCancelled()", "nativeOnAdFailed()", "nativeOnAdFailed()", "nativeOnAdFailed()"), NativeGame.calls);
    }
}
