/** Stand-in for the Zendesk SDK's RequestActivity: the request list screen. */
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.os.Bundle;

public class RequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My requests");
    }
}
