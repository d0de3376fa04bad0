/** Stand-in for Vungle's ad event callbacks. */
package com.vungle.publisher;

public interface EventListener {
    void onAdStart();
    void onAdEnd(boolean willPlayAgain, boolean wasSuccessfulView);
    void onVideoView(boolean completed, int watchedMillis, int durationMillis);
    void onAdPlayableChanged(boolean playable);
    void onAdUnavailable(String reason);
}
