/*
 * Tests the Vungle interstitial wrapper in name order. An ad turns available once a game activity
 * exists. A show reports start, view and end to native code and puts back the stream volume set
 * before it. The end callback reaches native code half a second late, and the orientation mask
 * sets VunglePub's global ad orientation.
 */
package com.gallador.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.gallador.aliencreeps.GameActivity;
import com.gallador.aliencreeps.NativeGame;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

// The SDKs live as long as the process (one per test class): the test of a fresh one comes first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VungleInterstitialAdTest {

    private static AudioManager audio(Activity activity) {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void adBecomesAvailableThenShowsAndRestoresVolume() throws Exception {
        // Registers NativeGame's callbacks and builds the activity by hand instead of through
        // startGame.
        NativeGame.AddressBook.register();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        VungleInterstitialAd ad = VungleInterstitialAd.getInstance();
        // Before settling there is no ad, so the show is refused.
        assertFalse(ad.tryShowAd());

        NativeGame.settle();
        assertEquals(List.of("nativeAdAvailable()"), NativeGame.calls);
        assertTrue(ad.isAdAvailable());

        // The volume is set to 5 before the show and to 1 during it, to check that the end puts
        // back 5.
        int stream = activity.getVolumeControlStream();
        audio(activity).setStreamVolume(stream, 5, 0);
        NativeGame.calls.clear();
        assertTrue(ad.tryShowIncentivisedAd());
        audio(activity).setStreamVolume(stream, 1, 0);
        NativeGame.settle();
        // The end reaches native code 500 ms after the ad ends, so the main looper's clock is
        // moved on before settling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NativeGame.settle();
        assertEquals(List.of("nativeOnVungleAdStart()", "nativeOnVungleView(true, 0, 0)", "nativeOnVungleAdEnd()"), NativeGame.calls);
        assertEquals(5, audio(activity).getStreamVolume(stream));
    }

    @Test
    public void endWithoutViewReachesNativeHalfASecondAfterVolumeIsRestored() throws Exception {
        GameActivity activity = NativeGame.startGame();
        int stream = activity.getVolumeControlStream();
        audio(activity).setStreamVolume(stream, 4, 0);
        VungleInterstitialAd ad = VungleInterstitialAd.getInstance();
        ad.tryShowAd();
        NativeGame.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NativeGame.settle();
        // After a full show the volume becomes 2; calling the listener's end again must put back
        // 4, the value set before the show.
        audio(activity).setStreamVolume(stream, 2, 0);
        NativeGame.calls.clear();

        ad.getAdListener().onAdEnd(false, false);
        // The volume comes back at once, while native code still hears nothing.
        assertEquals(4, audio(activity).getStreamVolume(stream));
        NativeGame.settle();
        assertEquals(List.of(), NativeGame.calls);
        // Only after the 500 ms delay does native code get the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NativeGame.settle();
        assertEquals(List.of("nativeOnVungleAdEnd()"), NativeGame.calls);
    }

    @Test
    public void orientationMaskPicksRotation() throws Exception {
        NativeGame.startGame();
        VungleInterstitialAd ad = VungleInterstitialAd.getInstance();
        // Traced: mask 3 gives autoRotate, mask 1 gives matchVideo.
        ad.setInterfaceOrientationMask(3);
        assertEquals(Orientation.autoRotate, VunglePub.getInstance().getGlobalAdConfig().getOrientation());
        ad.setInterfaceOrientationMask(1);
        assertEquals(Orientation.matchVideo, VunglePub.getInstance().getGlobalAdConfig().getOrientation());
    }
}
