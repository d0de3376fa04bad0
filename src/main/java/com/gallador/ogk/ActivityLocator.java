package com.gallador.ogk;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the game's current activity, set by ActivityExt when it is created, for code that native
 * calls reach without one.
 */
public class ActivityLocator {

    public static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static Context getAppContext() {
        return activity.getApplicationContext();
    }
}
