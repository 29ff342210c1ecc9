/*
 * Shows earthquakes stored by EarthquakeDbHelper in a RecyclerView, and starts an
 * EarthquakeFetcher both on creation and whenever a feed is picked in the menu. onResult is the
 * callback that re-reads the table into a new adapter. A tapped row's position is stored in
 * preferences, so its highlight survives each refresh. Its coordinates, magnitude and time go to
 * an EarthquakeMapFragment. The one open cursor is shared by the adapter, showMap and onDestroy.
 */
package com.wi.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EarthquakeAdapter;
import app.worldinfo.EarthquakeDbHelper;

import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.EarthquakeFetcher;
import com.wi.utils.RecyclerTapListener;

/**
 * Lists the stored earthquakes, newest first, and fetches the feed chosen in the menu; a tapped
 * row is marked and shown on a map below the list.
 */
public class EarthquakeListActivity extends AppCompatActivity implements ResultCallback {
    private RecyclerView recyclerView;
    private EarthquakeAdapter adapter;
    private Cursor cursor;

    /**
     * Re-queries the table and swaps in a new adapter. The time column is TEXT, but epoch
     * milliseconds of equal length sort in time order.
     */
    private void showEarthquakes() {
        // The previous cursor is closed before the new query, so at most one stays open.
        if (cursor != null)
            cursor.close();
        cursor = EarthquakeDbHelper.getInstance(this).queryEarthquakes(EarthquakeDbHelper.TIME + " DESC");
        adapter = new EarthquakeAdapter(this, cursor);
        // Each refresh builds a new adapter, so the stored selection (default 0) has to be applied
        // again.
        adapter.setSelectedPosition(CountryUtils.getIntPref(this, R.string.key_selected_position_earthquake, 0));
        recyclerView.setAdapter(adapter);
    }

    private void showMap(int position) {
        cursor.moveToPosition(position);
        Bundle arguments = new Bundle();
        // Values go to the fragment as the strings read from the cursor, with no parsing here.
        arguments.putString("latitude", cursor.getString(cursor.getColumnIndex(EarthquakeDbHelper.LATITUDE)));
        arguments.putString("longitude", cursor.getString(cursor.getColumnIndex(EarthquakeDbHelper.LONGITUDE)));
        arguments.putString("magnitude", cursor.getString(cursor.getColumnIndex(EarthquakeDbHelper.MAG)));
        arguments.putString("time", cursor.getString(cursor.getColumnIndex(EarthquakeDbHelper.TIME)));
        EarthquakeMapFragment fragment = new EarthquakeMapFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.item_detail_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earthquake_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.quake_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.item_list);
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The order is: highlight the row, redraw all rows, store the position for the
                // next refresh, and finally show the map.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                CountryUtils.setIntPref(EarthquakeListActivity.this, R.string.key_selected_position_earthquake, position);
                showMap(position);
            }
        }));

        // Offline the fetcher never calls back, so the stored rows are shown first.
        showEarthquakes();
        // The fetcher is passed this activity, which is also the ResultCallback whose onResult
        // refreshes the list.
        new EarthquakeFetcher(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_earthquake, menu);
        // The stored timing (default 1) is used as a menu index. Timing 2 checks the third item,
        // so the value must be a valid index.
        menu.getItem(CountryUtils.getIntPref(this, R.string.keySelectedEarthquakeTiming, 1)).setChecked(true);
        return true;
    }

    @Override
    public void onDestroy() {
        if (cursor != null)
            cursor.close();
        super.onDestroy();
    }

    /**
     * The menu items are the four feeds; their order is the stored timing 0..3.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getGroupId() == R.id.quake_feeds) {
            item.setChecked(true);
            // The item's order is stored as the timing, so onCreateOptionsMenu checks the same
            // item next time. A new fetch is then started.
            CountryUtils.setIntPref(this, R.string.keySelectedEarthquakeTiming, item.getOrder());
            new EarthquakeFetcher(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(String result) {
        // The result string is not used; the list is refreshed from the table.
        showEarthquakes();
    }
}
