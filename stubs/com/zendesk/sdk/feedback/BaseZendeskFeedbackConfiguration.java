/** Stand-in for the Zendesk SDK's BaseZendeskFeedbackConfiguration: contact form settings. */
package com.zendesk.sdk.feedback;

import java.util.List;

public abstract class BaseZendeskFeedbackConfiguration {
    public abstract String getAdditionalInfo();

    public abstract List<String> getTags();

    public abstract String getRequestSubject();
}
