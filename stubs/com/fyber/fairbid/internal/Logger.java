/** Stand-in for FairBid's logger: verbose flag and errors. */
package com.fyber.fairbid.internal;

public class Logger {
    public static boolean a_4;

    public static void error(String message) { android.util.Log.e("FairBid", message); }
}
