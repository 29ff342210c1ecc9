/*
 * Sends a URL-encoded form POST from its constructor and keeps the response body as one string,
 * which extractImageUrl then searches for the first image source. Any failure, including a null
 * argument value that makes encoding throw, leaves the body empty, and extractImageUrl then
 * returns an empty string.
 */
package com.wi.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.TreeMap;

public class FormPostClient {
    private String responseBody = "";
    public FormPostClient(String url, TreeMap<String, String> args)
    {
        OutputStreamWriter wr = null;
        BufferedReader rd = null;
        try {
            String data = "";
            // TreeMap yields keys in sorted order, so fields are always sent alphabetically, e.g.
            // {b="x y", a="1"} becomes "a=1&b=x+y".
            for (String k : args.keySet()) {
                String v = args.get(k);

                if (data.length() > 0) {
                    data += "&";
                }
                data += URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8");
            }

            URL targetUrl = new URL (url);

            URLConnection conn = targetUrl.openConnection();
            // setDoOutput lets the written data go out as the request body; on an HTTP connection
            // this makes the request a POST.
            conn.setDoOutput(true);

            wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;
            responseBody = "";
            while ((line = rd.readLine()) != null) {
                // Lines are joined without their line breaks.
                responseBody += line;
            }

        } catch (Exception e) {
            responseBody = "";
            Log.d("Milo", String.format("FetchPostData exception%s", e.getMessage()));
        } finally {
            if (wr != null) try { wr.close(); } catch (Exception ignored) {}
            if (rd != null) try { rd.close(); } catch (Exception ignored) {}
        }
    }
    public String extractImageUrl() {
        int start = responseBody.indexOf("<img src=\"");
        String result = "";
        // A match at index 0 is rejected as well. Offset 10 is the length of <img src=" so the cut
        // starts at the path, which is appended to the base host and ended at the next quote: a
        // body x<img src="/a.gif"> gives host + "/a.gif".
        if (start > 0) {
            String temp = System.getProperty("countryfacts.fourmilab", "https://www.fourmilab.ch") + responseBody.substring(start + 10);
            result =  temp.substring(0, temp.indexOf("\""));
        }
        return result;
    }

}
