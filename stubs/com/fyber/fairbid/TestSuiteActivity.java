/** Stand-in for FairBid's test-suite screen. */
package com.fyber.fairbid;

public class TestSuiteActivity extends android.app.Activity {
    @Override
    protected void onCreate(android.os.Bundle state) {
        super.onCreate(state);
        // This stub shows only an empty titled screen, not FairBid's test suite of the integrated
        // ad networks.
        setTitle("FairBid test suite");
    }
}
