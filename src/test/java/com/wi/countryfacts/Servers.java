package com.wi.countryfacts;

import com.wi.stubs.EarthViewerServer;
import com.wi.stubs.GalleryServer;
import com.wi.stubs.UsgsFeedServer;

/** Starts the stand-in servers and points the app's settings at them. */
public final class Servers {
    /**
     * Each start() returns a base URL that the app reads from these properties, so call this
     * before opening any screen that fetches.
     */
    public static void start() {
        System.setProperty("countryfacts.fourmilab", EarthViewerServer.start());
        System.setProperty("countryfacts.usgs", UsgsFeedServer.start());
        System.setProperty("countryfacts.cia", GalleryServer.start());
    }
}
