/*
 * Each test starts the game, calls AmplitudeService's static entries and reads back what the
 * Amplitude client queued in its local database. newEvents waits for the client's log thread and
 * returns only the events added since its last call, so each group of calls is checked on its own.
 * The tests cover an empty key, event properties that are malformed or absent, revenue, super
 * properties mapped to user properties, and a sample group that keeps its value across a restart.
 */
package com.gallador.cocoskit.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.gallador.aliencreeps.NativeGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AmplitudeServiceTest {

    /**
     * This is the default client instance, the one AmplitudeService sets up, which the apiKey and
     * userId assertions rely on.
     */
    private final AmplitudeClient client = Amplitude.getInstance();

    @Before
    public void startGame() throws Exception {
        NativeGame.startGame();
    }

    /** The events queued for upload since the last call, once the client's log thread is idle. */
    private List<JSONObject> newEvents() throws InterruptedException {
        // Events are written on the log thread, so a marker run there runs after everything queued
        // before it.
        CountDownLatch done = new CountDownLatch(1);
        client.runOnLogThread(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        List<JSONObject> events = client.dbHelper.getEvents();
        // seen counts the events already returned. For example, after three events and then two
        // more, the second call returns the events at indexes 3 and 4.
        List<JSONObject> fresh = events.subList(seen, events.size());
        seen = events.size();
        return fresh;
    }

    /**
     * JUnit makes a new instance for each test method, so this starts at 0 in every test.
     */
    private int seen;

    @Test
    public void initThenTrackEvents() throws Exception {
        // An empty key leaves apiKey unset, and the client logs a message that names apiKey.
        AmplitudeService.init("");
        assertNull(client.apiKey);
        assertTrue(ShadowLog.getLogsForTag(AmplitudeClient.class.getName()).stream().anyMatch(log -> log.msg.contains("apiKey")));

        AmplitudeService.init("key");
        AmplitudeService.track("level_started", "{\"level\": 2}");
        // Malformed JSON still logs the event, with empty properties, and null properties are
        // treated the same way.
        AmplitudeService.track("bad_json", "{level");
        AmplitudeService.track("no_props", null);
        List<JSONObject> events = newEvents();
        assertNotNull(AmplitudeService.getDistinctId());
        // The distinct id handed to native code is the client's device id.
        assertEquals(AmplitudeService.getDistinctId(), events.get(0).getString("device_id"));
        // The whitespace from the input is gone because the properties are parsed and written out
        // again.
        assertEquals("{\"level\":2}", events.get(0).getJSONObject("event_properties").toString());
        assertEquals("bad_json", events.get(1).getString("event_type"));
        assertEquals(0, events.get(1).getJSONObject("event_properties").length());
        assertEquals(0, events.get(2).getJSONObject("event_properties").length());

        AmplitudeService.trackRevenue("buy", "{\"shop\": \"main\"}", "{\"product_id\": \"gems\", \"currency_value\": 1.99, \"currency_code\": \"EUR\"}");
        // This receipt has no currency_value, and only one event results from the two calls, so
        // this call adds none.
        AmplitudeService.trackRevenue("buy", null, "{\"product_id\": \"gems\", \"currency_code\": \"EUR\"}");
        events = newEvents();
        assertEquals(1, events.size());
        JSONObject revenue = events.get(0).getJSONObject("event_properties");
        // product_id maps to $productId, currency_value to $price and currency_code to
        // $revenueType. $quantity defaults to 1, and the event properties are merged in.
        assertEquals("gems", revenue.getString("$productId"));
        assertEquals(1.99, revenue.getDouble("$price"), 0);
        assertEquals("EUR", revenue.getString("$revenueType"));
        assertEquals(1, revenue.getInt("$quantity"));
        assertEquals("main", revenue.getString("shop"));
    }

    @Test
    public void superPropertiesBecomeUserProperties() throws Exception {
        AmplitudeService.init("key");
        // Drops whatever init queued, so the next call sees only the identify.
        newEvents();
        AmplitudeService.addSuperProperties("{\"fb_email\": \"ann@example.com\", \"level\": 3}");
        List<JSONObject> events = newEvents();
        // fb_email becomes the client's user id and the event's user_id, while the other keys go
        // into a $set.
        assertEquals("ann@example.com", client.userId);
        assertEquals("ann@example.com", events.get(0).getString("user_id"));
        assertEquals(3, events.get(0).getJSONObject("user_properties").getJSONObject("$set").getInt("level"));

        // A later fb_email replaces the user id.
        AmplitudeService.addSuperProperties("{\"fb_email\": \"bo@example.com\"}");
        newEvents();
        assertEquals("bo@example.com", client.userId);

        AmplitudeService.removeSuperProperties(new String[] {"level", "rank"});
        AmplitudeService.clearSuperProperties();
        events = newEvents();
        // Removal unsets each listed key with "-", including rank, which was never set. Clearing
        // sends $clearAll.
        assertEquals("{\"$unset\":{\"level\":\"-\",\"rank\":\"-\"}}", events.get(0).getJSONObject("user_properties").toString());
        assertEquals("{\"$clearAll\":\"-\"}", events.get(1).getJSONObject("user_properties").toString());
    }

    @Test
    public void sampleGroupIsKeptAcrossRestarts() throws Exception {
        // The group lies between 0 and 99 and is not drawn again on a repeat call or when the
        // activity starts again.
        int group = AmplitudeService.getSampleGroup();
        assertTrue(group >= 0 && group < 100);
        assertEquals(group, AmplitudeService.getSampleGroup());
        NativeGame.startGame();
        assertEquals(group, AmplitudeService.getSampleGroup());
    }
}
