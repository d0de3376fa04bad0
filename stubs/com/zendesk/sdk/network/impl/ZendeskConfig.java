/** Stand-in for the Zendesk SDK's ZendeskConfig: setup, request storage and the request provider. */
package com.zendesk.sdk.network.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.storage.RequestStorage;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public enum ZendeskConfig {
    INSTANCE;

    private Context context;
    private String url;
    private String appId;
    private String clientId;
    private AnonymousIdentity identity;
    private List<CustomField> customFields;

    public void init(Context context, String url, String appId, String clientId) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.appId = appId;
        this.clientId = clientId;
    }

    public void setIdentity(AnonymousIdentity identity) {
        this.identity = identity;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public Storage storage() {
        return new Storage();
    }

    public Provider provider() {
        return new Provider();
    }

    public class Storage {
        public RequestStorage requestStorage() {
            return new RequestStorage(context);
        }
    }

    public class Provider {
        public RequestProvider requestProvider() {
            return new RequestProvider();
        }
    }

    public class RequestProvider {
        public void getAllRequests(ZendeskCallback<List<Request>> callback) {
            String endpoint = url + "/api/v2/requests.json";
            new Thread(() -> {
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    // This stub sends a plain GET with no authentication and ignores the identity,
                    // app id and client id, unlike the Zendesk SDK, which authenticates its
                    // requests with the configured identity.
                    HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    String body;
                    try (InputStream in = conn.getInputStream()) {
                        body = new String(in.readAllBytes(), "UTF-8");
                    }
                    JSONArray items = new JSONObject(body).getJSONArray("requests");
                    List<Request> result = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        Integer count = item.isNull("comment_count") ? null : item.getInt("comment_count");
                        result.add(new Request(item.getString("id"), count));
                    }
                    main.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    main.post(() -> callback.onError(new ErrorResponse(e.toString())));
                }
            }).start();
        }
    }
}
