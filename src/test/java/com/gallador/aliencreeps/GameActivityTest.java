/*
 * Checks that launching GameActivity does four things: it makes itself the current activity,
 * registers its five services, keeps services added earlier and leaves AdColony unregistered. It
 * then drives a full lifecycle and checks that two listening services each hear every call once,
 * with the first added always hearing it first.
 */
package com.gallador.aliencreeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.gallador.adcolony.AdColonyService;
import com.gallador.cocoskit.services.contacts.ContactsService;
import com.gallador.netgameskit.external.adjust.AdjustTrackingService;
import com.gallador.netgameskit.external.fiksu.FiksuTrackingService;
import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;
import com.gallador.ogk.ServicesManager;
import com.gallador.vungle.VungleService;
import com.galvera.Galvera.GalveraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Both Listening instances append to this one list, so its order shows how calls interleave
     * across the two services.
     */
    private static final List<String> heard = new ArrayList<>();

    /** A service that notes each call it gets. */
    private static class Listening extends Service {
        private final String name;

        Listening(String name) {
            this.name = name;
        }

        @Override public void init() { heard.add(name + " init"); }
        @Override public void onCreate(Bundle savedInstanceState) { heard.add(name + " create"); }
        @Override public void onStart() { heard.add(name + " start"); }
        @Override public void onResume() { heard.add(name + " resume"); }
        @Override public void onPause() { heard.add(name + " pause"); }
        @Override public void onStop() { heard.add(name + " stop"); }
        @Override public void onDestroy() { heard.add(name + " destroy"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add(name + " result " + requestCode); }
        @Override public void onSaveInstanceState(Bundle outState) { heard.add(name + " save"); }
    }

    @Test
    public void activityRegistersServicesAndForwardsLifecycle() throws Exception {
        ServicesManager services = ServicesManager.getInstance();
        Listening first = new Listening("a");
        // These are added before the activity exists, and init runs when a service is added, so
        // the two init entries come first in heard.
        services.addService(first);
        services.addService(new Listening("b"));

        // The activity's ContactsService queries contacts as the game starts, so the provider has
        // to be registered before setup.
        NativeGame.AddressBook.register();
        // setup takes the activity through create, start and resume.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), ActivityLocator.getActivity());
        for (Class<? extends Service> registered : List.of(GalveraService.class, AdjustTrackingService.class,
                FiksuTrackingService.class, ContactsService.class, VungleService.class)) {
            assertNotNull(registered.getSimpleName(), services.getService(registered));
        }
        // Both services are Listening, and lookup by class returns the one added first.
        assertSame(first, services.getService(Listening.class));
        // GameActivity does not add AdColonyService; AdColonyInterfaceTest sees it appear only
        // after configure.
        assertNull(services.getService(AdColonyService.class));

        Intent request = new Intent("pick");
        // The request has to be started before the shadow can deliver a result for it. Code 7 then
        // reaches every service.
        game.get().startActivityForResult(request, 7);
        shadowOf(game.get()).receiveResult(request, 0, null);
        // saveInstanceState is driven before pause here, and the expected list follows this call
        // order.
        game.saveInstanceState(new Bundle()).pause().stop().destroy();
        // The five GameActivity services are not Listening, so only a and b write here, and for
        // each step a is heard before b.
        assertEquals(List.of("a init", "b init", "a create", "b create", "a start", "b start", "a resume", "b resume",
                "a result 7", "b result 7", "a save", "b save", "a pause", "b pause", "a stop", "b stop", "a destroy", "b destroy"), heard);
    }
}
