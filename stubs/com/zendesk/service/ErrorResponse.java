/** Stand-in for the Zendesk SDK's ErrorResponse: the reason a call failed. */
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
