/** Stand-in for FairBid's HTTP response handler. */
package com.fyber.fairbid.http.responses;

public interface ResponseHandler<T> {
    T process(java.io.InputStream in);
}
