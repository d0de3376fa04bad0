package com.gallador.ogk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work on the activity's UI thread or on the thread the native game runs on. The native
 * renderer is not part of this source, so one HandlerThread named "GLThread" stands in for it.
 */
public class ThreadHelper {

    private static final HandlerThread glThread = new HandlerThread("GLThread");
    private static final Handler glHandler;

    static {
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public static void callOnUIThread(Runnable runnable) {
        ActivityLocator.getActivity().runOnUiThread(runnable);
    }

    public static void callOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public static void postDelayedOnGLThread(Runnable runnable, long delayMillis) {
        glHandler.postDelayed(runnable, delayMillis);
    }
}
