/*
 * Builds form arguments for an image request and posts them at once through FormPostClient to
 * /cgi-bin/Earth on a base URL that the countryfacts.fourmilab property can replace; getImageUrl
 * then reads the image link from the stored response.
 */
package com.wi.utils;

import java.util.TreeMap;

public class EarthImageRequest {
    private FormPostClient client;

    public EarthImageRequest(String opt, String img, String date, String lat, String ns, String lon, String ew) {
        TreeMap<String, String> args = new TreeMap<>();
        args.put("opt", opt);
        args.put("img", img);
        // The date parameter itself is always sent as "1", while the date argument goes under
        // "utc".
        args.put("date", "1");
        args.put("lat", lat);
        args.put("lon", lon);
        args.put("ns", ns);
        args.put("ew", ew);
        args.put("utc", date);

        client = new FormPostClient(System.getProperty("countryfacts.fourmilab", "https://www.fourmilab.ch") + "/cgi-bin/Earth", args);
    }
    public String getImageUrl() {
        return client.extractImageUrl();
    }
}
