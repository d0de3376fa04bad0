/*
 * Tests the Adjust tracking service in name order. Tracking calls throw until
 * setTokenEnvironmentAndSecret accepts an environment. An attribution handed to the service before
 * setup is reported to native code at once, and reported again, with true, when setup runs.
 */
package com.gallador.netgameskit.external.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.AdjustAttribution;
import com.gallador.aliencreeps.NativeGame;
import com.gallador.ogk.ServicesManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

// Adjust lives as long as the process (one per test class): the test of a fresh one comes first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdjustTrackingServiceTest {

    private static final AdjustTrackingService.AppSecret SECRET = AdjustTrackingService.createAppSecret(1, 2, 3, 4, 5);

    @Test
    public void beforeInitTrackingThrowsThenReachesAdjust() throws Exception {
        NativeGame.startGame();
        // Pause and resume before init do not reach Adjust, which would log that it is not initialised.
        ServicesManager.getInstance().onPause();
        ServicesManager.getInstance().onResume();
        assertEquals(List.of(), ShadowLog.getLogsForTag("Adjust"));
        // Each of the three tracking calls throws IllegalStateException before setup.
        assertThrows(IllegalStateException.class, () -> AdjustTrackingService.trackEvent("abc123"));
        assertThrows(IllegalStateException.class, () -> AdjustTrackingService.trackRevenueEvent("abc123", "t1", 0.99, "USD"));
        assertThrows(IllegalStateException.class, () -> AdjustTrackingService.trackPushNoteToken("push"));
        // Environment 2 is refused with IllegalArgumentException, unlike the sandbox constant used
        // next.
        assertThrows(IllegalArgumentException.class, () -> AdjustTrackingService.setTokenEnvironmentAndSecret("apptoken1234", 2, SECRET));

        AdjustTrackingService.setTokenEnvironmentAndSecret("apptoken1234", AdjustTrackingService.ADJUST_ENVIRONMENT_SANDBOX, SECRET);
        assertTrue(ServicesManager.getInstance().getService(AdjustTrackingService.class).isInitialized());
        AdjustTrackingService.trackEvent("abc123");
        AdjustTrackingService.trackRevenueEvent("abc123", "t1", 0.99, "USD");
        AdjustTrackingService.trackPushNoteToken("push");
        NativeGame.settle();
        // Once initialised, the same calls no longer throw and none of them calls native code.
        assertEquals(List.of(), NativeGame.calls);
    }

    @Test
    public void savedAttributionIsReportedThenRestored() throws Exception {
        NativeGame.startGame();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "tok";
        attribution.trackerName = "name";
        attribution.network = "net";
        attribution.campaign = "camp";
        attribution.adgroup = "group";
        attribution.creative = "creative";
        // The attribution is given straight to the service's callback, before any setup in this
        // test.
        ServicesManager.getInstance().getService(AdjustTrackingService.class).onAttributionChanged(attribution);
        NativeGame.settle();
        // Native code gets the six fields in order token, name, network, campaign, ad group,
        // creative, with false.
        assertEquals(List.of("reportTrackingResult([tok, name, net, camp, group, creative], false)"), NativeGame.calls);

        NativeGame.calls.clear();
        // Production with a null secret is accepted.
        AdjustTrackingService.setTokenEnvironmentAndSecret("apptoken1234", AdjustTrackingService.ADJUST_ENVIRONMENT_PRODUCTION, null);
        NativeGame.settle();
        // No new attribution is passed, yet the saved one is reported again, now with true.
        assertEquals(List.of("reportTrackingResult([tok, name, net, camp, group, creative], true)"), NativeGame.calls);
    }
}
