/*
 * Downloads a USGS earthquake GeoJSON feed and replaces the stored earthquakes with its contents.
 * All work starts in the constructor: it picks the feed from a saved timing preference, queues one
 * Volley GET and returns. On success the listener clears the table and saves one row per feature
 * inside one transaction, then stops the queue and notifies the context, which must implement
 * ResultCallback. On a network error only the queue is stopped.
 */
package com.wi.utils;

import android.content.ContentValues;
import android.content.Context;

import app.worldinfo.EarthquakeDbHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.wi.countryfacts.R;
import com.wi.detail.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarthquakeFetcher {
    private Context context;

    public EarthquakeFetcher(Context context) {
        this.context = context;
        // With no network the constructor returns without sending anything, so no callback ever
        // reaches the context.
        if (!CountryUtils.isNetworkAvailable(context)) {
            return;
        }
        // Preference 0 to 3 picks the hour, day, week or month feed; a missing value defaults to 1
        // and any other value falls back to the same day feed as 1. The countryfacts.usgs property
        // can replace the host.
        int selectedTiming = CountryUtils.getIntPref(context, R.string.keySelectedEarthquakeTiming, 1);
        String earthquakeFeedUrl;
        switch (selectedTiming) {
            case 0:
                earthquakeFeedUrl = System.getProperty("countryfacts.usgs", "https://earthquake.usgs.gov") + "/earthquakes/feed/v1.0/summary/all_hour.geojson";
                break;
            case 1:
                earthquakeFeedUrl = System.getProperty("countryfacts.usgs", "https://earthquake.usgs.gov") + "/earthquakes/feed/v1.0/summary/2.5_day.geojson";
                break;
            case 2:
                earthquakeFeedUrl = System.getProperty("countryfacts.usgs", "https://earthquake.usgs.gov") + "/earthquakes/feed/v1.0/summary/4.5_week.geojson";
                break;
            case 3:
                earthquakeFeedUrl = System.getProperty("countryfacts.usgs", "https://earthquake.usgs.gov") + "/earthquakes/feed/v1.0/summary/4.5_month.geojson";
                break;
            default:
                earthquakeFeedUrl = System.getProperty("countryfacts.usgs", "https://earthquake.usgs.gov") + "/earthquakes/feed/v1.0/summary/2.5_day.geojson";
        }
        // A fresh queue is made per fetch, and each listener stops it once the single request
        // ends.
        final RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                earthquakeFeedUrl,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        EarthquakeDbHelper db = EarthquakeDbHelper.getInstance(context);
                        // Clearing and saving share one transaction; if any step throws, the empty
                        // catch swallows it and markTransactionSuccessful is skipped before
                        // endTransaction runs.
                        db.startClearTransaction();
                        try {
                            db.clearEarthquakes();
                            JSONArray features = response.getJSONArray("features");
                            for (int i = 0; i < features.length(); i++) {
                                ContentValues values = new ContentValues();

                                JSONObject feature = (JSONObject) features.get(i);
                                values.put("id", feature.getString("id"));

                                JSONObject geometry = feature.getJSONObject("geometry");
                                String coordinatesString = geometry.getString("coordinates");
                                // The coordinates array arrives as its JSON text, e.g.
                                // "[-117.5,35.7,8.2]", which splits into "[-117.5", "35.7" and
                                // "8.2]"; stripping the brackets gives longitude, latitude and
                                // depth in that order. A point without exactly three parts is
                                // saved with no location columns.
                                String[] coordinates = coordinatesString.split(",");
                                if (coordinates.length == 3) {
                                    String longitude = coordinates[0].replace("[","");
                                    String latitude = coordinates[1];
                                    String depth = coordinates[2].replace("]","");
                                    values.put("latitude", latitude);
                                    values.put("longitude", longitude);
                                    values.put("depth", depth);
                                }
                                JSONObject properties = feature.getJSONObject("properties");
                                // getString throws on a missing key, which abandons the rest of
                                // the batch.
                                values.put("place", properties.getString("place"));
                                values.put("mag", properties.getString("mag"));
                                values.put("time", properties.getString("time"));
                                values.put("updated", properties.getString("updated"));
                                db.saveEarthquake(values);
                            }

                            db.markTransactionSuccessful();
                        } catch (Exception e) {
                        }
                        finally {
                            db.endTransaction();
                            // Runs whether or not parsing succeeded, so the context is told the
                            // fetch ended, with an empty string, either way.
                            queue.stop();
                            ((ResultCallback) context).onResult("");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the context gets no callback.
                        queue.stop();
                    }
                });

        queue.add(req);
     }
}
