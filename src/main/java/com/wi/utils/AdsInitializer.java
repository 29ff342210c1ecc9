/*
 * Creates a Volley request queue for context and discards it.
 */
package com.wi.utils;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class AdsInitializer {

    public static void initAds(Context context) {
        Volley.newRequestQueue(context);
    }

}
