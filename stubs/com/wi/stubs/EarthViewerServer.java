// Stand-in for the fourmilab Earth viewer (an outside server): POST /cgi-bin/Earth with the form
// the app sends answers a page whose <img src> names the view, and GET /earth/<name>.png serves a
// plain placeholder PNG.
package com.wi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class EarthViewerServer {
    private static final String[] FIELDS = { "date", "ew", "img", "lat", "lon", "ns", "opt", "utc" };
    private static HttpServer server;

    private EarthViewerServer() {}

    /** Starts the server once; returns its base URL "http://127.0.0.1:<port>". */
    public static synchronized String start() {
        if (server == null)
            server = StandInHttp.start(new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    EarthViewerServer.handle(exchange);
                }
            });
        return StandInHttp.baseUrl(server);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/cgi-bin/Earth")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(StandInHttp.read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            for (String field : FIELDS)
                if (form.get(field) == null || form.get(field).isEmpty()) {
                    StandInHttp.sendText(exchange, 400, "missing field " + field);
                    return;
                }
            // e.g. lat=51°, ns=North, lon=4°, ew=East gives /earth/51N_4E.png
            String src = "/earth/" + degrees(form.get("lat")) + Character.toUpperCase(form.get("ns").charAt(0))
                    + "_" + degrees(form.get("lon")) + Character.toUpperCase(form.get("ew").charAt(0)) + ".png";
            String page = "<html><head><title>Earth Viewer</title></head><body>\n<h1>Earth Viewer</h1>\n"
                    + "<img src=\"" + src + "\" width=\"64\" height=\"32\" alt=\"Earth\">\n</body></html>\n";
            StandInHttp.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.matches("/earth/[^/]+\\.png")) {
            // Every view gets the same one-colour 64x32 PNG here, whatever the date, time or
            // position sent; the real viewer renders the requested view of the Earth.
            StandInHttp.send(exchange, 200, "image/png", StandInHttp.image("png", 64, 32, 0x1E4D8C));
        } else {
            StandInHttp.sendText(exchange, 404, "not found");
        }
    }

    /** The number part of a degree field such as "51°". */
    private static String degrees(String value) {
        return value.replaceAll("[^0-9.+-]", "");
    }
}
