/** Stand-in for the Zendesk SDK's Request: a request's id and comment count. */
package com.zendesk.sdk.model.request;

public class Request {
    private final String id;
    private final Integer commentCount;

    public Request(String id, Integer commentCount) {
        this.id = id;
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public Integer getCommentCount() {
        return commentCount;
    }
}
