// Stand-in for Google Maps (play-services-maps 17.x): the real SDK needs Google Play services,
// which cannot run here.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Tells the map there is no tile at these coordinates, so it does not ask again. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
