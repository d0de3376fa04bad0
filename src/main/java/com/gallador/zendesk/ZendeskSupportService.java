/*
 * Wraps the Zendesk support SDK for native callers. start registers an instance whose constructor
 * configures the SDK singleton with an anonymous identity, and the static show methods open the
 * request list, the contact form or the help centre from the current activity. showHelpCentre
 * first loads tags, extra info and custom fields into the shared feedbackConfig used by the help
 * centre's contact option. checkNewComments records the stored comment count of each known request
 * and fetches all requests. calculateBadgeCounts then asks native code, on the GL thread, to bump
 * a notification counter for each request that has gained comments.
 */
package com.gallador.zendesk;

import android.content.Intent;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.requests.RequestActivity;
import com.zendesk.sdk.storage.RequestStorage;
import com.zendesk.sdk.support.SupportActivity;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZendeskSupportService extends com.gallador.ogk.Service
{
    /**
     * Implemented natively and called once per request that has gained comments; no count is
     * passed.
     */
    public static native void nativeIncrementNotificationCounter();

    public ZendeskSupportService(String applicationId,
                                 String zendeskURL,
                                 String appIdentifier)
    {
        // The SDK is configured here, so start must run before any show or check call.
        ZendeskConfig.INSTANCE.init(com.gallador.ogk.ActivityLocator.getActivity(), zendeskURL, applicationId, appIdentifier);

        // Using anonymous identity.
        AnonymousIdentity identity = new AnonymousIdentity.Builder().build();
        ZendeskConfig.INSTANCE.setIdentity(identity);
    }

    /**
     * Supplies the contact form's tags and extra info from public fields that showHelpCentre sets;
     * the subject is always "Support".
     */
    public static class OGKZendeskFeedbackConfiguration extends BaseZendeskFeedbackConfiguration
    {
        public List<String>  tags;
        public String        additionalInfo;

        @Override
        public String getAdditionalInfo()
        {
            return additionalInfo;
        }

        @Override
        public List<String> getTags()
        {
            return tags;
        }

        @Override
        public String getRequestSubject()
        {
            return "Support";
        }
    }

    /**
     * One shared instance, so each showHelpCentre call overwrites the values used by the next
     * contact form.
     */
    public static OGKZendeskFeedbackConfiguration feedbackConfig = new OGKZendeskFeedbackConfiguration();

    public static void showRequestList()
    {
        Intent supportIntent = new Intent(com.gallador.ogk.ActivityLocator.getActivity(), RequestActivity.class);
        com.gallador.ogk.ActivityLocator.getActivity().startActivity(supportIntent);
    }

    public static void showContactUs()
    {
        Intent supportIntent = new Intent(com.gallador.ogk.ActivityLocator.getActivity(), ContactZendeskActivity.class);
        com.gallador.ogk.ActivityLocator.getActivity().startActivity(supportIntent);
    }

    public static void showHelpCentre(String additionalInfo, String[] tags, long[] customFieldIds, String[] customFieldValues)
    {
        // Arrays.asList wraps the caller's array rather than copying it, so later writes to that
        // array show up in the tags.
        feedbackConfig.tags = Arrays.asList(tags);
        feedbackConfig.additionalInfo = additionalInfo;

        List<CustomField>  customFieldsList = new ArrayList<>();
        // The loop runs over customFieldValues, so customFieldIds must be at least as long. Ids
        // {10, 20} with values {"a", "b"} give fields 10=a and 20=b.
        for (int i=0; i < customFieldValues.length; ++i)
        {
            customFieldsList.add(new CustomField(customFieldIds[i], customFieldValues[i].toString()));
        }
        ZendeskConfig.INSTANCE.setCustomFields(customFieldsList);



        // Opens with categories collapsed, and its contact option uses feedbackConfig.
        new SupportActivity.Builder()
                .withCategoriesCollapsed(true)
                .withContactConfiguration(feedbackConfig)
                .show(com.gallador.ogk.ActivityLocator.getActivity());
    }


    public static void start(String applicationId,
                             String zendeskURL,
                             String appIdentifier)
    {
        // Registering with ServicesManager is what keeps the configured instance alive.
        com.gallador.ogk.ServicesManager.getInstance().addService(new ZendeskSupportService(applicationId, zendeskURL, appIdentifier));



    }

    public static void checkNewComments()
    {
        final RequestStorage requestStorage = ZendeskConfig.INSTANCE.storage().requestStorage();
        // With no locally stored requests there is nothing to compare, so no network call is made.
        if (    CollectionUtils.isEmpty( requestStorage.getStoredRequestIds() ) )
        {
            return;
        }

        // Counts are snapshotted before the asynchronous fetch, so the callback compares against
        // the values taken here.
        final Map<String, Integer> storedRequestToCommentsMap = new HashMap<>();
        for (String requestId : requestStorage.getStoredRequestIds() )
        {
            storedRequestToCommentsMap.put(requestId, requestStorage.getCommentCount(requestId) );
        }

        ZendeskConfig.INSTANCE.provider()
                .requestProvider()
                .getAllRequests(new ZendeskCallback<List<Request>>() {
                    /**
                     * Called when the caller receives a successful response.
                     *
                     * @param result the result of parsing the response body to the type
                     */
                    @Override
                    public void onSuccess(List<Request> result) {
                        calculateBadgeCounts( result , storedRequestToCommentsMap);
                    }

                    /**
                     * Called when a request fails.
                     *
                     * @param error an ErrorResponse containing failure information.
                     */
                    @Override
                    public void onError(ErrorResponse error) {
                        // On failure the error is only logged and the counter stays unchanged.
                        Logger.e("TAG", error);
                    }
                });
    }

    public static void calculateBadgeCounts(List<Request> remoteRequestList, Map<String,Integer> storedRequestToCommentsMap)
    {
        for ( Request remoteRequest : remoteRequestList ){
            Integer remoteCommentCount = remoteRequest.getCommentCount();
            // A request not stored locally has no entry and gives null, so it is skipped, as is a
            // request with no remote count.
            Integer storedRequestCommentCount = storedRequestToCommentsMap.get(remoteRequest.getId());

            if (remoteCommentCount != null && storedRequestCommentCount != null){
                // Remote 5 with stored 3 gives 2, which still bumps the counter only once; equal
                // or lower counts do nothing.
                if (remoteCommentCount - storedRequestCommentCount > 0){
                    // The native increment is posted to the GL thread rather than run on the
                    // callback's thread.
                    com.gallador.ogk.ThreadHelper.callOnGLThread(new Runnable() {
                        @Override public void run() {
                            nativeIncrementNotificationCounter();
                        }
                    });
                }
            }
        }
    }
}
