/*
 * Shows one of three panes for the U.S. state saved in preferences, picked by the VISIBLE_LAYOUT
 * argument: a zoomable map image, a Google map with a marker, or a quick-facts HTML page from the
 * app's assets. The state abbreviation read in onCreate names the image, the HTML file and the
 * data array. Choosing the map pane asks the child map fragment for its map, and onMapReady then
 * adds the asset tile overlay, the marker and the camera position.
 */
package app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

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
import com.wi.utils.CountryUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Display information about one U.S. state.
 */
public class StateFragment extends Fragment implements OnMapReadyCallback {

    private View rootView;
    /**
     * Fixed in onCreate, so a state chosen later is seen only by a new instance.
     */
    private String stateAbbreviation;
    private GoogleMap map;

    public StateFragment() {
        // Fragment required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the default abbreviation resource when no state is stored.
        stateAbbreviation = CountryUtils.getStringPref(getActivity(), R.string.key_selected_state, R.string.default_state_abbreviation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        rootView = inflater.inflate(R.layout.fragment_generic_state, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs only after getMapAsync in the map case of onViewCreated.
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        // Tiles from AssetTileLoader, which is given the app's AssetManager and the asset_map
        // string, are laid over the base map.
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new AssetTileLoader(getResources().getAssets(),
            getResources().getString(R.string.asset_map))));

        Resources resources = getResources();
        // Builds a resource name by prefixing us to the state abbreviation; a missing array gives
        // 0 and skips the marker and camera move.
        String dataArrayName = "us" + stateAbbreviation;
        int dataArrayId = resources.getIdentifier(dataArrayName, "array",
            getActivity().getApplicationContext().getPackageName());
        if (dataArrayId != 0) {
            String[] data = resources.getStringArray(dataArrayId);
            // Data entries used here:
            // 1. title of the marker
            // 2. coordinates of the marker
            String coordinates = data[2];
            // Parsed values are millionths of a degree, so 40712776 becomes 40.712776.
            LatLng location = new LatLng((float)(CountryUtils.parseLatitude(coordinates) / 1000000.), (float)(CountryUtils.parseLongitude(coordinates) / 1000000.));
            String description = data[1];
            MarkerOptions marker = new MarkerOptions().
                icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).position(location).title(description);
            // Opens the title bubble without waiting for a tap.
            map.addMarker(marker).showInfoWindow();

            // The camera centers on the marker itself at zoom 5; no separate viewpoint is read.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 5));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing key reads as 0 and lands in the default case.
        int visibleLayout = bundle.getInt("VISIBLE_LAYOUT");

        final View quickfactsLayout = view.findViewById(R.id.layout_quickfacts);
        final View googleMapLayout = view.findViewById(R.id.layout_google_map);
        final View imageLayout = view.findViewById(R.id.layout_image);

        switch (visibleLayout) {
            case R.id.layout_image:
                quickfactsLayout.setVisibility(View.INVISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) view.findViewById(R.id.iv_earth);
                // The map image is named after the selected state abbreviation.
                image.setImageDrawable(CountryUtils.loadOwnMap(getActivity(), stateAbbreviation));
                // Adds pinch-zoom and panning to the image; the attacher itself is not stored.
                new PhotoViewAttacher(image);
                break;
            case R.id.layout_google_map:
                quickfactsLayout.setVisibility(View.INVISIBLE);
                googleMapLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);

                ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(this);
                break;
            case R.id.layout_quickfacts:
                quickfactsLayout.setVisibility(View.VISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);

                WebView wv = (WebView) view.findViewById(R.id.wv_quickfacts);
                wv.loadUrl("file:///android_asset/quickfacts/" + stateAbbreviation + ".html");
                break;
            // Shows the quick-facts pane without loading a page into it.
            default:
               quickfactsLayout.setVisibility(View.VISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
