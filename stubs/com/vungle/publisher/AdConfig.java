/** Stand-in for Vungle's ad settings. */
package com.vungle.publisher;

public class AdConfig {
    private Orientation orientation = Orientation.matchVideo;
    private boolean incentivized, backButton, immersive, sound;

    public void setOrientation(Orientation o) { orientation = o; }
    public Orientation getOrientation() { return orientation; }
    public void setIncentivized(boolean b) { incentivized = b; }
    public void setBackButtonImmediatelyEnabled(boolean b) { backButton = b; }
    public void setImmersiveMode(boolean b) { immersive = b; }
    public void setSoundEnabled(boolean b) { sound = b; }
}
