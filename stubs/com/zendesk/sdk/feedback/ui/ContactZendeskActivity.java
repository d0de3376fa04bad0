/** Stand-in for the Zendesk SDK's ContactZendeskActivity: the contact us screen. */
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.os.Bundle;

public class ContactZendeskActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Contact us");
    }
}
