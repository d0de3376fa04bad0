/*
 * Keeps one process-wide registry of Service objects and relays Android activity lifecycle
 * callbacks to them. A service is initialised when added, and each forwarded callback then reaches
 * every registered service in the order they were added.
 */
package com.gallador.ogk;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ServicesManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ServicesManager instance = new ServicesManager();
    private ArrayList<Service> services = new ArrayList<>();

    private ServicesManager() {

    }

    public static ServicesManager getInstance() {
        return instance;
    }

    // Returns the first registered service of the given class, or null if none is registered.
    public <T extends Service> T getService(Class<T> serviceClass) {
        for (Service service : services) {
            // isInstance also matches subclasses and implementations, so a lookup by a supertype
            // returns whichever matching service was added first.
            if (serviceClass.isInstance(service))
                return serviceClass.cast(service);
        }
        return null;
    }

    public void addService(Service service) {
        // init runs before the service joins the list, so no lifecycle callback reaches it until
        // init returns; adding the same object twice initialises it twice and forwards every
        // callback to it twice.
        service.init();
        this.services.add(service);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (Service service : services) {
            service.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        for (Service service : services) {
            service.onResume();
        }
    }

    public void onPause() {
        for (Service service : services) {
            service.onPause();
        }
    }

    public void onStop() {
        for (Service service : services) {
            service.onStop();
        }
    }

    public void onDestroy() {
        for (Service service : services) {
            service.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Service service : services) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Service service : services) {
            service.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (Service service : services) {
            service.onStart();
        }
    }

}
