// Stand-in for Google Maps (play-services-maps 17.x): the real SDK needs Google Play services,
// which cannot run here. Only the members the app calls.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) {}
}
