package com.wi.utils;

import android.content.Context;

import c.a.b.w.n;

public class AdsInitializer {

    /**
     * Initialises the ads library once for the given context.
     */
    public static void initAds(Context context) {
        n.a(context);
    }

}
