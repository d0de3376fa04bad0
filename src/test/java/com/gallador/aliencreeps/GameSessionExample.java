/*
 * Each static entry is followed by NativeGame.settle or a wait, so the native callbacks it causes
 * print right after the value it returned. NativeGame.print makes record echo every native call,
 * and show prints the Java-side return values into the same output. The session ends by waiting on
 * the Amplitude log database and the AsyncTask executor, so the last values reflect finished
 * background work.
 */
package com.gallador.aliencreeps;

import com.amplitude.api.Amplitude;
import com.gallador.adcolony.AdColonyInterface;
import com.gallador.cocoskit.analytics.AmplitudeService;
import com.gallador.cocoskit.services.contacts.ContactsService;
import com.gallador.fairbid.FairBidInterstitialAd;
import com.gallador.netgameskit.external.adjust.AdjustTrackingService;
import com.gallador.netgameskit.external.fiksu.FiksuTrackingService;
import com.gallador.ogk.ServicesManager;
import com.gallador.vungle.VungleService;
import com.galvera.Galvera.GalveraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a short session played as the native game plays it. It starts the game's activity,
 * then drives AdColony, FairBid, Amplitude and the contacts through their static entries, printing
 * each value returned and each native callback as it arrives.
 * Run it with: mvn -q test -Dtest=GameSessionExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {

    /**
     * Return values print as "what -> value" and native callbacks as "native <- call", so the
     * arrow tells the two directions apart.
     */
    private static void show(String what, Object value) {
        System.out.println(what + " -> " + value);
    }

    @Test
    public void playSession() throws Exception {
        // This is set before startGame, so native calls made while the activity starts are printed
        // too, even though startGame then clears the recorded list.
        NativeGame.print = true;
        NativeGame.startGame();
        ServicesManager services = ServicesManager.getInstance();
        for (Class<? extends com.gallador.ogk.Service> service : java.util.List.of(GalveraService.class,
                AdjustTrackingService.class, FiksuTrackingService.class, ContactsService.class, VungleService.class)) {
            // Prints true for each of the five services that GameActivity registers.
            show("registered " + service.getSimpleName(), services.getService(service) != null);
        }

        AdColonyInterface.configure("adcolony-app", new String[] {"zone-1", "zone-2"});
        NativeGame.settle();
        show("AdColonyInterface.playAd(zone-1)", AdColonyInterface.playAd("zone-1"));
        NativeGame.settle();

        show("FairBidInterstitialAd.initialise", FairBidInterstitialAd.initialise("fairbid-app", false, true));
        NativeGame.settle();
        // requestAd and canRequestAd are asked back to back before any settle, so canRequestAd
        // answers before the request's callbacks have run.
        show("FairBidInterstitialAd.requestAd(rewarded-1)", FairBidInterstitialAd.requestAd("rewarded-1"));
        show("FairBidInterstitialAd.canRequestAd(rewarded-1)", FairBidInterstitialAd.canRequestAd("rewarded-1"));
        NativeGame.settle();
        // isAdAvailable is read after the settle that lets the request's callbacks run.
        show("FairBidInterstitialAd.isAdAvailable(rewarded-1)", FairBidInterstitialAd.isAdAvailable("rewarded-1"));
        show("FairBidInterstitialAd.tryShowAd(rewarded-1)", FairBidInterstitialAd.tryShowAd("rewarded-1"));
        NativeGame.settle();

        AmplitudeService.init("amplitude-key");
        AmplitudeService.track("level_started", "{\"level\": 1}");
        // Amplitude writes events on its own thread, so the example waits until its database holds
        // an event before reading it.
        NativeGame.await(() -> Amplitude.getInstance().dbHelper.getEvents().size() > 0);
        show("AmplitudeService.getDistinctId", AmplitudeService.getDistinctId());
        show("Amplitude events waiting for upload", Amplitude.getInstance().dbHelper.getEvents());

        // Contacts load in an AsyncTask started with the activity; waiting on the serial executor
        // lets that finish before the size is read.
        NativeGame.awaitAsyncTasks();
        show("ContactsService.getContactListSize", ContactsService.getContactListSize());
    }
}
