/*
 * Serves map tiles from bundled assets to a Google Maps tile overlay: getTile asks readTile for
 * the bytes of the file at basePath/zoom/x/y.png and wraps them in a Tile, or returns NO_TILE when
 * that file can't be read.
 */
package com.wi.utils;

import android.content.res.AssetManager;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTileLoader implements TileProvider {

  private AssetManager assets;
  private final String basePath;

  public AssetTileLoader(AssetManager assets, String basePath) {
    super();
    this.assets = assets;
    this.basePath = basePath;
  }

  private String tilePath(int x, int y, int zoom) {
    // Builds the asset path, e.g. basePath "tiles", x=3, y=5, zoom=4 gives "tiles/4/3/5.png".
    return basePath + "/" + zoom + "/" + x + "/" + y + ".png";
  }

  private byte[] readTile(int x, int y, int zoom) {
    InputStream in = null;
    ByteArrayOutputStream buffer = null;
    try {
      in = assets.open(tilePath(x, y, zoom));
      buffer = new ByteArrayOutputStream();

      int nRead;
      // Copies the asset in 16 KB chunks until read returns -1.
      byte[] data = new byte[16384];

      while ((nRead = in.read(data, 0, data.length)) != -1) {
        buffer.write(data, 0, nRead);
      }
      buffer.flush();

      return buffer.toByteArray();
    } catch (IOException e) {
    } catch (OutOfMemoryError e) {
    } finally {
      // Each stream is closed only if it was created, and close errors are ignored.
      if (in != null) try { in.close(); } catch (Exception ignored) {}
      if (buffer != null) try { buffer.close(); } catch (Exception ignored) {}
    }

    // Reached when opening fails, a read throws or memory runs out; getTile turns this null into
    // NO_TILE.
    return null;
  }

  @Override
  public Tile getTile(int x, int y, int zoom) {
    byte[] image = readTile(x, y, zoom);

    // NO_TILE tells the map there is no tile here; every found tile is declared 256x256 pixels
    // whatever its real size.
    return image == null ? TileProvider.NO_TILE : new Tile(256, 256, image);
  }
}
