package com.gallador.aliencreeps;

import android.media.AudioManager;
import android.os.Bundle;

import com.gallador.cocoskit.services.contacts.ContactsService;
import com.gallador.netgameskit.external.adjust.AdjustTrackingService;
import com.gallador.netgameskit.external.fiksu.FiksuTrackingService;
import com.gallador.ogk.ActivityExt;
import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.ServicesManager;
import com.gallador.vungle.VungleService;
import com.galvera.Galvera.GalveraService;

/**
 * The game's activity. It registers the services that native code reaches through their statics,
 * once per process, before ActivityExt forwards onCreate to them.
 */
public class GameActivity extends ActivityExt
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The services look the activity up as they are initialised.
        ActivityLocator.activity = this;
        ServicesManager services = ServicesManager.getInstance();
        if (services.getService(GalveraService.class) == null)
        {
            services.addService(new GalveraService());
            services.addService(new AdjustTrackingService());
            services.addService(new FiksuTrackingService());
            services.addService(new ContactsService());
            services.addService(new VungleService(getMetadata("VungleAppID")));
        }
        super.onCreate(savedInstanceState);
        // The volume keys set the game's sound, which ads save and restore.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
