/*
 * Shows one of four panes for the country saved in preferences, picked by the VISIBLE_LAYOUT
 * argument: a list of topics, a zoomable map image, a Google map or a photo list. The country
 * abbreviation is read in onCreate. It names the map image and, once the child map fragment calls
 * back asynchronously, the data array that places the marker and the camera. Both lists restore
 * their scroll position from a preference and write the first fully visible item back whenever
 * scrolling comes to rest. Each list uses its own key, so the two never overwrite each other's
 * position.
 */
package app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountryFactsAdapter;
import app.adapter.ImageGalleryAdapter;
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
import com.wi.utils.EmptyRecyclerView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CountryFragment extends Fragment implements OnMapReadyCallback {

    private View rootView;
    /**
     * Set once in onCreate, so a country picked later only shows up in a newly created fragment;
     * it names the data array in onMapReady and the map image in onViewCreated.
     */
    private String countryAbbreviation;
    /**
     * Assigned in onMapReady; stays null until the child map fragment has delivered the map.
     */
    private GoogleMap map;

    public CountryFragment() {
        // Fragment required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the selected-country key, falling back to the default abbreviation resource;
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        countryAbbreviation = CountryUtils.getStringPref(getActivity(), R.string.key_selected_country, R.string.default_country_abbreviation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        rootView = inflater.inflate(R.layout.fragment_generic, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Called by the child SupportMapFragment after getMapAsync in onViewCreated, so it runs
        // only when the map pane was chosen.
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        // Lays tiles from AssetTileLoader over the base map; the loader is given the app's
        // AssetManager and the asset_map string.
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new AssetTileLoader(getResources().getAssets(), getResources().getString(R.string.asset_map))));

        Resources resources = getResources();
        // The resource name is data_ plus the abbreviation, so xx looks up the string array
        // data_xx; getIdentifier returns 0 when no such array exists, and then no marker is added
        // and the camera stays where it is.
        String dataArrayName = "data_" + countryAbbreviation;
        int dataArrayId = resources.getIdentifier(dataArrayName, "array", getActivity().getApplicationContext().getPackageName());

        if (dataArrayId != 0) {
            String[] data = resources.getStringArray(dataArrayId);
            // Data entries used here:
            // 2. coordinates of the default viewpoint,
            // 3. coordinates of the marker,
            // 4. title of the marker.
            String coordinates = data[3];
            // The parsed coordinate is in millionths of a degree and is divided down, so a parsed
            // 52370216 becomes 52.370216 degrees.
            LatLng location = new LatLng((float)(CountryUtils.parseLatitude(coordinates) / 1000000.), (float)(CountryUtils.parseLongitude(coordinates) / 1000000.));
            String description = data[4];
            MarkerOptions marker = new MarkerOptions().
                icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).position(location).title(description);
            // showInfoWindow opens the title bubble right away instead of waiting for a tap on the
            // marker.
            map.addMarker(marker).showInfoWindow();

            coordinates = data[2];
            LatLng viewingLocation = new LatLng((float)(CountryUtils.parseLatitude(coordinates) / 1000000.), (float)(CountryUtils.parseLongitude(coordinates) / 1000000.));
            // The camera centers on the separate viewpoint entry, not on the marker, at zoom level
            // 4.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(viewingLocation, 4));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The topics go straight to CountryFactsAdapter and are used only in the topics case.
        String[] topics = bundle.getStringArray("my_topics");
        // A missing key reads as 0, which matches no layout id and lands in the default case.
        int visibleLayout = bundle.getInt("VISIBLE_LAYOUT");

        final View ciaTopicsLayout = view.findViewById(R.id.layout_cia_topics);
        final View googleMapLayout = view.findViewById(R.id.layout_google_map);
        final View imageLayout = view.findViewById(R.id.layout_image);
        final View photoListLayout = view.findViewById(R.id.layout_photo_list);

        EmptyRecyclerView recyclerList;

        LinearLayoutManager layoutManager;
        RecyclerView.OnScrollListener recyclerListScrollListener;

        // Each case makes its own pane VISIBLE and the other three INVISIBLE; the two list cases
        // break to the shared listener step at the end, and every other case returns early.
        switch (visibleLayout) {
            case R.id.layout_cia_topics:
                ciaTopicsLayout.setVisibility(View.VISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);
                photoListLayout.setVisibility(View.INVISIBLE);

                recyclerList = ((EmptyRecyclerView) view.findViewById(R.id.item_list));
                CountryFactsAdapter adapter = new CountryFactsAdapter(getActivity(), topics);
                // Clears the old adapter and attaches the empty view before the new adapter is
                // set, so the empty view is in place when the adapter arrives.
                recyclerList.setAdapter(null);

                View empty = view.findViewById(R.id.tv_empty);
                recyclerList.setEmptyView(empty);
                recyclerList.setAdapter(adapter);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerList.setLayoutManager(layoutManager);

                // Restores the saved first-visible position, or 0 on first use.
                layoutManager.scrollToPosition(CountryUtils.getIntPref(getActivity(), R.string.key_first_visible_position, 0));
                recyclerListScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Saves only once scrolling has stopped, not on every frame;
                        // findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION
                        // (-1) when no item fits fully on screen, and that value is stored as it
                        // is.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstCompletelyVisibleItemPosition = mgr.findFirstCompletelyVisibleItemPosition();
                            CountryUtils.setIntPref(CountryFragment.this.getActivity(), R.string.key_first_visible_position, firstCompletelyVisibleItemPosition);
                        }
                    }
                };
                break;
            case R.id.layout_image:
                ciaTopicsLayout.setVisibility(View.INVISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
                photoListLayout.setVisibility(View.INVISIBLE);
                ImageView image = (ImageView) view.findViewById(R.id.iv_earth);
                image.setImageDrawable(CountryUtils.loadOwnMap(getActivity(), countryAbbreviation));
                // PhotoViewAttacher adds pinch-zoom and panning to the image; the attacher itself
                // is not kept in a field.
                new PhotoViewAttacher(image);
                return;
            case R.id.layout_google_map:
                ciaTopicsLayout.setVisibility(View.INVISIBLE);
                googleMapLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);
                photoListLayout.setVisibility(View.INVISIBLE);

                ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(this);
                return;
            // Shows the topics pane but gives its list no adapter or layout manager.
            default:
                ciaTopicsLayout.setVisibility(View.VISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);
                photoListLayout.setVisibility(View.INVISIBLE);
                return;
            // Follows the same steps as the topics list, with the photo list, its own empty view
            // and its own preference key.
            case R.id.layout_photo_list:
                ciaTopicsLayout.setVisibility(View.INVISIBLE);
                googleMapLayout.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.INVISIBLE);
                photoListLayout.setVisibility(View.VISIBLE);

                recyclerList = ((EmptyRecyclerView) view.findViewById(R.id.photo_list));
                ImageGalleryAdapter imageAdapter = new ImageGalleryAdapter(getActivity());
                recyclerList.setAdapter(null);

                View emptyPhotos = view.findViewById(R.id.tv_photoempty);
                recyclerList.setEmptyView(emptyPhotos);
                recyclerList.setAdapter(imageAdapter);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerList.setLayoutManager(layoutManager);

                layoutManager.scrollToPosition(CountryUtils.getIntPref(getActivity(), R.string.key_first_photo_visible_position, 0));
                recyclerListScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstCompletelyVisibleItemPosition = mgr.findFirstCompletelyVisibleItemPosition();
                            CountryUtils.setIntPref(CountryFragment.this.getActivity(), R.string.key_first_photo_visible_position, firstCompletelyVisibleItemPosition);
                        }
                    }
                };
                break;
        }

        // Reached only from the two list cases, both of which assign recyclerList and the listener
        // first.
        recyclerList.addOnScrollListener(recyclerListScrollListener);
    }
}
