/*
 * Tests the Zendesk support service against a local HTTP server that plays the support desk.
 * Before each test the server, the game and the service start, with the service pointed at the
 * server's port; afterwards the server stops. One test checks the screens and help-centre
 * settings, the other compares comment counts stored on the device with those the server returns.
 */
package com.gallador.zendesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.gallador.aliencreeps.GameActivity;
import com.gallador.aliencreeps.NativeGame;
import com.gallador.ogk.ServicesManager;
import com.sun.net.httpserver.HttpServer;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.requests.RequestActivity;
import com.zendesk.sdk.storage.RequestStorage;
import com.zendesk.sdk.support.SupportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ZendeskSupportServiceTest {

    /** The support desk, on this machine: it answers with `answer` and counts the fetches. */
    private HttpServer desk;
    /**
     * HTTP status the desk answers with; a test sets 500 to make the fetch fail, though the same
     * body is still sent.
     */
    private int status = 200;
    /**
     * Atomic because the server's handler runs on its own thread while the test reads the count.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private GameActivity activity;

    @Before
    public void startDesk() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        desk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        desk.createContext("/api/v2/requests.json", exchange -> {
            // Fixed answer: requests 1, 2, 3 and 9 with 4, 5, 2 and 7 comments.
            byte[] body = ("{\"requests\": [{\"id\": 1, \"comment_count\": 4}, {\"id\": 2, \"comment_count\": 5},"
                    + " {\"id\": 3, \"comment_count\": 2}, {\"id\": 9, \"comment_count\": 7}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only once the answer is sent.
            fetches.incrementAndGet();
        });
        desk.start();
        activity = NativeGame.startGame();
        ZendeskSupportService.start("app", "http://127.0.0.1:" + desk.getAddress().getPort(), "client");
    }

    @After
    public void stopDesk() {
        desk.stop(0);
    }

    private String nextScreen() {
        // Each call takes the next started intent, so successive calls check screens in launch
        // order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void screensOpenWithTheHelpCentreSettings() {
        assertNotNull(ServicesManager.getInstance().getService(ZendeskSupportService.class));
        ZendeskSupportService.showRequestList();
        assertEquals(RequestActivity.class.getName(), nextScreen());
        ZendeskSupportService.showContactUs();
        assertEquals(ContactZendeskActivity.class.getName(), nextScreen());

        ZendeskSupportService.showHelpCentre("build 7", new String[] {"android", "vip"}, new long[] {11, 12}, new String[] {"a", "b"});
        assertEquals(SupportActivity.class.getName(), nextScreen());
        assertEquals(List.of("android", "vip"), ZendeskSupportService.feedbackConfig.getTags());
        assertEquals("build 7", ZendeskSupportService.feedbackConfig.getAdditionalInfo());
        // Two ids and two values give two custom fields.
        assertEquals(2, ZendeskConfig.INSTANCE.getCustomFields().size());
    }

    @Test
    public void newCommentsCountOncePerStoredRequest() throws Exception {
        ZendeskSupportService.checkNewComments();
        NativeGame.settle();
        // With no stored requests the desk is never asked.
        assertEquals(0, fetches.get());

        activity.getSharedPreferences(RequestStorage.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("1", 2).putInt("2", 5).putInt("3", 1).commit();
        ZendeskSupportService.checkNewComments();
        // The fetch runs off the test thread, so the test waits for the calls.
        assertTrue(NativeGame.await(() -> NativeGame.calls.size() == 2));
        assertEquals(List.of("nativeIncrementNotificationCounter()", "nativeIncrementNotificationCounter()"), NativeGame.calls);

        status = 500;
        NativeGame.calls.clear();
        ZendeskSupportService.checkNewComments();
        // A 500 leaves native code uncalled and a message logged under TAG.
        assertTrue(NativeGame.await(() -> !ShadowLog.getLogsForTag("TAG").isEmpty()));
        assertEquals(List.of(), NativeGame.calls);
        assertFalse(ShadowLog.getLogsForTag("TAG").isEmpty());
    }
}
