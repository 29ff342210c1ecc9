// Stand-in for the CIA World Factbook photo gallery (an outside server). It holds, per folder
// <cc>, the photo file names listed in src/main/assets/photos/<code>.txt (read from the working
// directory when it starts; the app's folder swap uc->cc, nn->sk applies) and serves each as a
// plain placeholder image (PNG for .png, else JPEG) in a colour worked out from its file name.
package com.wi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GalleryServer {
    private static final Pattern PHOTO =
            Pattern.compile("/library/publications/the-world-factbook/photo_gallery/([^/]+)/images/([^/]+)");
    private static volatile Map<String, Set<String>> held = new HashMap<>();
    private static HttpServer server;

    private GalleryServer() {}

    /** Starts the server once; returns its base URL "http://127.0.0.1:<port>". */
    public static synchronized String start() {
        if (server == null) {
            held = readPhotoLists(new File("src/main/assets/photos"));
            server = StandInHttp.start(new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    GalleryServer.handle(exchange);
                }
            });
        }
        return StandInHttp.baseUrl(server);
    }

    /** File names per folder, from the "file~caption" lines of each <code>.txt; no folder, none. */
    private static Map<String, Set<String>> readPhotoLists(File dir) {
        Map<String, Set<String>> map = new HashMap<>();
        File[] lists = dir.listFiles();
        if (lists == null)
            return map;
        for (File list : lists) {
            String cc = list.getName();
            if (!cc.endsWith(".txt"))
                continue;
            cc = cc.substring(0, cc.length() - 4);
            cc = cc.equalsIgnoreCase("uc") ? "cc" : cc.equalsIgnoreCase("nn") ? "sk" : cc;
            Set<String> files = map.get(cc);
            if (files == null)
                map.put(cc, files = new HashSet<>());
            try (BufferedReader reader = Files.newBufferedReader(list.toPath(), StandardCharsets.UTF_8)) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] content = line.split("~");
                    if (content.length == 2)
                        files.add(content[0]);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return map;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = PHOTO.matcher(exchange.getRequestURI().getPath());
        Set<String> files = m.matches() ? held.get(m.group(1)) : null;
        if (!exchange.getRequestMethod().equals("GET") || files == null || !files.contains(m.group(2))) {
            StandInHttp.sendText(exchange, 404, "not found");
            return;
        }
        boolean png = m.group(2).toLowerCase(Locale.ROOT).endsWith(".png");
        StandInHttp.send(exchange, 200, png ? "image/png" : "image/jpeg",
                StandInHttp.image(png ? "png" : "jpg", 64, 48,
                        Color.HSBtoRGB((m.group(2).hashCode() * 0x9E3779B9 >>> 8) / 16777216f, 0.6f, 0.7f)));
    }
}
