/*
 * Shows one earthquake on a map with a marker for its place, magnitude and time. onCreateView
 * inflates the layout and asks the embedded map fragment for the map, with this fragment as the
 * callback. When the map is ready, onMapReady reads latitude, longitude, magnitude and time as
 * strings from the fragment arguments. It then adds a tile overlay from the app assets, opens the
 * marker's info window and centres the camera on the marker.
 */
package com.wi.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.wi.countryfacts.R;
import com.wi.utils.AssetTileLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EarthquakeMapFragment extends Fragment implements OnMapReadyCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earthquake_map,
                                     container,
                                     false);

        // The layout must hold a SupportMapFragment under R.id.map; if it does not, the cast gives
        // null and getMapAsync throws.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Each value is stored as a string and parsed, with "0" as the default, so a missing key
        // puts the marker at 0,0 or the time at the epoch; a missing bundle makes getArguments
        // null.
        Bundle arguments = getArguments();

        double latitude  = Double.parseDouble(arguments.getString("latitude", "0"));
        double longitude = Double.parseDouble(arguments.getString("longitude", "0"));
        String markerMagnitude = "Magnitude: " + arguments.getString("magnitude", "0");

        // Formats in the device's default time zone, e.g. time "0" in a UTC zone gives "00:00
        // [1970-01-01]".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm  [yyyy-MM-dd]");
        // "time" must be whole epoch milliseconds; a decimal or empty string makes parseLong
        // throw.
        long millis   = Long.parseLong(arguments.getString("time", "0"));
        Date date     = new Date(millis);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        TileOverlayOptions options = new TileOverlayOptions();

        options.tileProvider(new AssetTileLoader(
                getResources().getAssets(),
                getResources().getString(R.string.asset_map)));
        googleMap.addTileOverlay(options);


        LatLng center = new LatLng(latitude, longitude);

        MarkerOptions marker = new MarkerOptions();
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        marker.position(center);
        marker.title(markerMagnitude);
        marker.snippet(format.format(date));

        // Opens the title and snippet at once, without waiting for a tap.
        googleMap.addMarker(marker).showInfoWindow();

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,
                                          4));
    }
}
