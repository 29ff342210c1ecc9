// Stand-in for Google Maps (play-services-maps 17.x): the real SDK needs Google Play services,
// which cannot run here. Keeps the camera position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
