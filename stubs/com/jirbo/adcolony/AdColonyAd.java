/** Stand-in for an AdColony ad: its show-attempt outcome. */
package com.jirbo.adcolony;

public class AdColonyAd {
    protected boolean shown, skipped, noFill, notShown, canceled;

    public boolean shown() { return shown; }
    public boolean skipped() { return skipped; }
    public boolean noFill() { return noFill; }
    public boolean notShown() { return notShown; }
    public boolean canceled() { return canceled; }
}
