/*
 * Abstract handler that returns whatever e.a yields for a response stream. An IOException is
 * logged and answered with EMPTY_BYTES, so process never passes that exception on.
 */
package com.fyber.fairbid.http.responses;

import a.a.a.b.a.e;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

public abstract class ByteResponseHandler implements ResponseHandler<byte[]> {

    /**
     * This one zero-length array is returned on every failure, so callers cannot tell a failed
     * read from an empty body.
     */
    public final static byte[] EMPTY_BYTES = new byte[0];

    @Override
    public byte[] process(InputStream inputStream) {
        try {
            return e.a(inputStream);
        } catch (IOException e) {
            Logger.error("JsonResponseHandler - " +
                    "Cannot convert input to String - " +
                    e.getMessage());
            return EMPTY_BYTES;
        }
    }
}
