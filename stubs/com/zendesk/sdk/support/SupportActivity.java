/** Stand-in for the Zendesk SDK's SupportActivity: the help centre screen. */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;

public class SupportActivity extends Activity {
    public static final String EXTRA_CATEGORIES_COLLAPSED = "categories_collapsed";

    private static BaseZendeskFeedbackConfiguration contactConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows only an empty screen with a title, unlike the Zendesk SDK, which loads
        // help centre content.
        setTitle("Help centre");
    }

    public static class Builder {
        private boolean categoriesCollapsed;
        private BaseZendeskFeedbackConfiguration configuration;

        public Builder withCategoriesCollapsed(boolean collapsed) {
            categoriesCollapsed = collapsed;
            return this;
        }

        public Builder withContactConfiguration(BaseZendeskFeedbackConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public void show(Context context) {
            contactConfiguration = configuration;
            Intent intent = new Intent(context, SupportActivity.class);
            intent.putExtra(EXTRA_CATEGORIES_COLLAPSED, categoriesCollapsed);
            context.startActivity(intent);
        }
    }
}
