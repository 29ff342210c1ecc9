/*
 * Downloads a text resource on a background thread, keeps only its last line and passes it on the
 * UI thread to the creating context, which must implement ResultCallback. An empty string is
 * delivered when there is no network, the read fails or the body is empty.
 */
package com.wi.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.wi.detail.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class FetchLastLineTask extends AsyncTask<Object, String, String> {

    private Context context;
    private String url;

    public FetchLastLineTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        if (!CountryUtils.isNetworkAvailable(context)) {
            return "";
        }
        String lastLine = "";
        BufferedReader in = null;
        try {
            URL url = new URL(this.url);

            in = new BufferedReader(
                    new InputStreamReader(url.openStream()));

            String inputLine;

            // Each line overwrites the previous one, so the whole body is read but only the final
            // line survives; for "a\nb\n" that is "b".
            while ((inputLine = in.readLine()) != null) {
                lastLine = inputLine;
            }

        } catch (IOException e) {
            lastLine = "";
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) {}
        }
        return lastLine;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        ((ResultCallback) context).onResult(s);
    }
}
