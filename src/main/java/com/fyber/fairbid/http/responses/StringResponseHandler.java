/*
 * Abstract handler that returns the string e.b produces from a response stream; an IOException is
 * logged and turned into an empty string instead of being thrown.
 */
package com.fyber.fairbid.http.responses;

import a.a.a.b.a.e;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

public abstract class StringResponseHandler implements ResponseHandler<String> {

    @Override
    public String process(InputStream inputStream) {
        try {
            return e.b(inputStream);
        } catch (IOException e) {
            Logger.error("StringResponseHandler - " +
                    "Cannot convert input to String - " +
                    e.getMessage());
            return "";
        }
    }
}
