/** Stand-in for Fiksu tracking: uploads are logged. */
package com.fiksu.asotracking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class FiksuTrackingManager {
    public enum RegistrationEvent { EVENT1, EVENT2, EVENT3 }
    public enum PurchaseEvent { EVENT1, EVENT2, EVENT3, EVENT4, EVENT5 }

    /**
     * Initialising only logs here and nothing is set up or sent, unlike Fiksu's manager, which
     * starts tracking the app.
     */
    public static void initialize(Application app) { log("initialize"); }

    public static void uploadRegistration(Context context, RegistrationEvent event) {
        log("uploadRegistration " + event);
    }

    public static void uploadPurchase(Context context, PurchaseEvent event, double revenue, String currency) {
        log("uploadPurchase " + event + " " + revenue + " " + currency);
    }

    private static void log(String message) { Log.i("FiksuTrackingManager", message); }
}
