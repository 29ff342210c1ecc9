/*
 * Tests of EarthquakeFetcher against a local HTTP server that answers every request with the
 * current body. Before each test the system property countryfacts.usgs is pointed at that server
 * and the database helper's singleton is dropped; after the class the property is put back as it
 * was. fetch sets the body, constructs a fetcher for a Screen, and pumps the main looper until the
 * Screen's result count rises. It then returns the rows queried with EarthquakeDbHelper.ID.
 */
package com.wi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wi.detail.ResultCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.worldinfo.EarthquakeDbHelper;

/** The fetcher's rules, against a feed server that answers whatever body a test sets. */
@RunWith(RobolectricTestRunner.class)
public class EarthquakeFetcherTest {
    static HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    static volatile String body;
    /**
     * The property's value when the class starts, or null if it was unset; stop puts it back.
     */
    static String usgs;

    /** The screen the fetcher reports to. */
    static class Screen extends ContextWrapper implements ResultCallback {
        /**
         * Raised on the thread that calls onResult and polled by the test thread, hence volatile.
         */
        volatile int results;

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onResult(String result) {
            results++;
        }
    }

    @BeforeClass
    public static void feed() throws Exception {
        usgs = System.getProperty("countryfacts.usgs");
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which differs from the string's length
            // for non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        // Restoring or clearing the property leaves it for later test classes as it was before
        // this one.
        if (usgs != null)
            System.setProperty("countryfacts.usgs", usgs);
        else
            System.clearProperty("countryfacts.usgs");
    }

    @Before
    public void freshDatabase() throws Exception {
        // Points the fetcher's feed address at this server's chosen port.
        System.setProperty("countryfacts.usgs", "http://127.0.0.1:" + server.getAddress().getPort());
        Field instance = EarthquakeDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static String quake(String id, String coordinates) {
        // The coordinates go in raw, so a test can pass two numbers or three; place is "P"
        // followed by the id.
        return "{\"id\":\"" + id + "\",\"geometry\":{\"coordinates\":[" + coordinates
                + "]},\"properties\":{\"place\":\"P" + id + "\",\"mag\":3.1,\"time\":1000,\"updated\":2000}}";
    }

    static Cursor fetch(Screen screen, String features) throws InterruptedException {
        body = "{\"features\":[" + features + "]}";
        int before = screen.results;
        // Only the constructor is called; the fetch must start from it.
        new EarthquakeFetcher(screen);
        long end = System.currentTimeMillis() + 10000;
        // A rise above the count from before this fetch is the signal, so one Screen can serve
        // several fetches in a row.
        while (screen.results == before) {
            assertTrue("no callback", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return EarthquakeDbHelper.getInstance(screen).queryEarthquakes(EarthquakeDbHelper.ID);
    }

    @Test
    public void aFeatureWithoutThreeCoordinatesIsStoredWithoutPosition() throws Exception {
        // "a" has two coordinates and "b" has three.
        Cursor rows = fetch(new Screen(), quake("a", "10.5,20.5") + "," + quake("b", "10.5,20.5,7.25"));
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("Pa", rows.getString(rows.getColumnIndex("place")));
        for (String column : new String[] {"latitude", "longitude", "depth"})
            assertNull(rows.getString(rows.getColumnIndex(column)));
        rows.moveToNext();
        // Coordinates come as longitude, latitude, depth: "10.5,20.5,7.25" stores latitude 20.5,
        // longitude 10.5 and depth 7.25.
        assertEquals("20.5", rows.getString(rows.getColumnIndex("latitude")));
        assertEquals("10.5", rows.getString(rows.getColumnIndex("longitude")));
        assertEquals("7.25", rows.getString(rows.getColumnIndex("depth")));
        rows.close();
    }

    @Test
    public void aMalformedAnswerKeepsThePreviousRowsAndStillCallsBack() throws Exception {
        Screen screen = new Screen();
        // The first fetch stores "a".
        fetch(screen, quake("a", "1,2,3")).close();
        // "c" has no geometry: the answer is dropped, "b" before it too.
        Cursor rows = fetch(screen, quake("b", "4,5,6") + ",{\"id\":\"c\"}");
        // Both fetches called back, the second even though its answer was dropped.
        assertEquals(2, screen.results);
        // Only "a" from the first fetch is still stored.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("a", rows.getString(rows.getColumnIndex("id")));
        rows.close();
    }
}
