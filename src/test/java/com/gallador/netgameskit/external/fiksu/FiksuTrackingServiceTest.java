/*
 * Checks which Fiksu event each tracking call uploads by reading the messages FiksuTrackingManager
 * logs under its own tag.
 */
package com.gallador.netgameskit.external.fiksu;

import static org.junit.Assert.assertEquals;

import com.gallador.aliencreeps.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FiksuTrackingServiceTest {

    @Test
    public void eventsUploadThePickedFiksuEvent() throws Exception {
        NativeGame.startGame();
        FiksuTrackingService.trackOneOffEvent(3);
        FiksuTrackingService.trackOneOffEvent(7);
        FiksuTrackingService.trackRecurringEvent(4);
        FiksuTrackingService.trackRevenueEvent(5, 1.99, "EUR");
        FiksuTrackingService.trackRevenueEvent(0, 0.5, "USD");
        List<String> uploads = ShadowLog.getLogsForTag("FiksuTrackingManager").stream().map(log -> log.msg).collect(Collectors.toList());
        // Traced: one-off 3 registers EVENT3, but 7 falls back to EVENT1; recurring 4 is purchase
        // EVENT4 with 0.0 USD; revenue 5 keeps EVENT5 with 1.99 EUR, while 0 gives EVENT1.
        // initialize comes first.
        assertEquals(List.of("initialize", "uploadRegistration EVENT3", "uploadRegistration EVENT1", "uploadPurchase EVENT4 0.0 USD",
                "uploadPurchase EVENT5 1.99 EUR", "uploadPurchase EVENT1 0.5 USD"), uploads);
    }
}
