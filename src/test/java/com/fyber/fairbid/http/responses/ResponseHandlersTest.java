/*
 * Checks both response handlers against a readable stream and a failing one. Bytes come back
 * unchanged, and text is decoded as UTF-8, including the non-ASCII character. A read error gives
 * the shared empty array or an empty string instead of an exception.
 */
package com.fyber.fairbid.http.responses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlersTest {

    /**
     * Every read throws, so each handler meets the error on its very first read.
     */
    private static final InputStream BROKEN = new InputStream() {
        @Override
        public int read() throws IOException {
            throw new IOException("connection reset");
        }
    };

    @Test
    public void handlersReadTheStreamOrReturnEmpty() {
        byte[] body = "{\"fill\": \"ok\"} é".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(body, new ByteResponseHandler() {}.process(new ByteArrayInputStream(body)));
        assertEquals("{\"fill\": \"ok\"} é", new StringResponseHandler() {}.process(new ByteArrayInputStream(body)));

        // assertSame rather than equals: a failed read must return the EMPTY_BYTES constant
        // itself, not just some empty array.
        assertSame(ByteResponseHandler.EMPTY_BYTES, new ByteResponseHandler() {}.process(BROKEN));
        assertEquals("", new StringResponseHandler() {}.process(BROKEN));
    }
}
