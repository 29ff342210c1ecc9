// Stand-in for the USGS earthquake GeoJSON feeds (an outside server). It holds a few earthquakes,
// timed relative to the request, and each feed lists those within its magnitude and time window.
package com.wi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Each feed path sets a magnitude floor and an age window, and held quakes passing both are
 * written as features timed at the request's clock minus their age; setQuakes swaps the list for
 * later requests.
 */
public final class UsgsFeedServer {
    /** One held earthquake; it happened ageMillis before each request. */
    public static final class Quake {
        final String id, place;
        final double mag, lon, lat, depth;
        final long ageMillis;

        public Quake(String id, double mag, String place, long ageMillis, double lon, double lat, double depth) {
            this.id = id;
            this.mag = mag;
            this.place = place;
            this.ageMillis = ageMillis;
            this.lon = lon;
            this.lat = lat;
            this.depth = depth;
        }
    }

    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final String FEEDS = "/earthquakes/feed/v1.0/summary/";
    private static final Quake[] HELD = {
        new Quake("nc73912345", 1.4, "8km NW of The Geysers, CA", 12 * MINUTE, -122.8315, 38.8233, 2.1),
        new Quake("ci40218704", 2.9, "14km SSE of Ridgecrest, CA", 40 * MINUTE, -117.6148, 35.5117, 7.8),
        new Quake("ak0219f5kx1", 2.5, "22km E of Anchorage, Alaska", 3 * HOUR, -149.4981, 61.2106, 35.4),
        new Quake("us7000f3qa", 3.6, "45km SW of Hualien City, Taiwan", 5 * HOUR, 121.3318, 23.7127, 20.0),
        new Quake("us7000f3m2", 4.8, "112km S of Sand Point, Alaska", 20 * HOUR, -160.4312, 54.3095, 28.4),
        new Quake("us7000f2zt", 5.3, "Kermadec Islands region", 3 * DAY, -177.8904, -30.1124, 10.0),
        new Quake("us7000f1kd", 6.1, "78km W of Coquimbo, Chile", 10 * DAY, -72.2075, -29.9838, 24.5),
        new Quake("us7000ez9c", 4.5, "southern Mid-Atlantic Ridge", 20 * DAY, -13.5521, -35.2316, 10.0),
    };
    private static volatile Quake[] quakes = HELD;
    private static HttpServer server;

    private UsgsFeedServer() {}

    /** Starts the server once; returns its base URL "http://127.0.0.1:<port>". */
    public static synchronized String start() {
        if (server == null)
            server = StandInHttp.start(new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    UsgsFeedServer.handle(exchange);
                }
            });
        return StandInHttp.baseUrl(server);
    }

    /** For tests: replaces the held earthquakes; null restores the default list. */
    public static void setQuakes(Quake... list) {
        quakes = list == null ? HELD : list.clone();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String feed = path.startsWith(FEEDS) ? path.substring(FEEDS.length()) : "";
        double minMag;
        long window;
        if (feed.equals("all_hour.geojson")) {
            minMag = Double.NEGATIVE_INFINITY;
            window = HOUR;
        } else if (feed.equals("2.5_day.geojson")) {
            minMag = 2.5;
            window = DAY;
        } else if (feed.equals("4.5_week.geojson")) {
            minMag = 4.5;
            window = 7 * DAY;
        } else if (feed.equals("4.5_month.geojson")) {
            minMag = 4.5;
            window = 30 * DAY;
        } else {
            // The real service also serves other feeds, such as all_day.geojson, which give 404
            // here.
            StandInHttp.sendText(exchange, 404, "not found");
            return;
        }
        long now = System.currentTimeMillis();
        // Unlike the real USGS feeds, this collection has no metadata or bbox, and each feature
        // has only mag, place, time and a made-up updated value.
        StringBuilder json = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        String separator = "";
        for (Quake q : quakes) {
            if (q.mag < minMag || q.ageMillis > window)
                continue;
            long time = now - q.ageMillis;
            json.append(separator).append("{\"type\":\"Feature\",\"id\":\"").append(escape(q.id))
                .append("\",\"properties\":{\"mag\":").append(q.mag)
                .append(",\"place\":\"").append(escape(q.place))
                .append("\",\"time\":").append(time).append(",\"updated\":").append(time + q.ageMillis / 2)
                .append("},\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                .append(q.lon).append(',').append(q.lat).append(',').append(q.depth).append("]}}");
            separator = ",";
        }
        json.append("]}");
        StandInHttp.send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
