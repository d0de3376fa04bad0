/*
 * Each lifecycle override runs the Activity implementation first and then the same hook on the
 * ServicesManager singleton, so services always see the framework step already done. onCreate also
 * sets ActivityLocator.activity before anything else runs, so a service that looks up the activity
 * while it is being created finds this one. getMetadata reads a string from the application's
 * manifest meta-data; GameActivity uses it for the Vungle app id.
 */
package com.gallador.ogk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the game's activity: it makes itself the current activity of ActivityLocator and
 * forwards each lifecycle call to the registered services.
 */
public class ActivityExt extends Activity {

    /**
     * Returns the value of the named meta-data in the app's manifest, or null when there is none.
     */
    public String getMetadata(String name) {
        // A failed lookup of the package and a manifest without any meta-data both give null, the
        // same as a missing key.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so anything that runs during creation can already
        // reach this activity through ActivityLocator.
        ActivityLocator.activity = this;
        super.onCreate(savedInstanceState);
        // Services get onCreate after the Activity's own, with the same bundle, which is null on a
        // first launch.
        ServicesManager.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServicesManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServicesManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServicesManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServicesManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServicesManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code reaches ServicesManager unchanged, so a service has to pick out its own
        // requests by their code.
        ServicesManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ServicesManager.getInstance().onSaveInstanceState(outState);
    }
}
