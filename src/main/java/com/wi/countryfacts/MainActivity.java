/*
 * Home screen with a navigation drawer, three buttons that open the country list, the game and the
 * US states, and an earth image downloaded whenever the screen starts with the network available.
 * Picking a drawer item only stores the choice and closes the drawer. The drawer-closed callback
 * then calls restoreCheckedItem, which starts the stored screen. loadMapImage formats the date and
 * coordinates into seven strings, and MapImageTask reads them back by position to build the image
 * URL, download the bitmap and set it on the image view.
 */
package com.wi.countryfacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.navigation.NavigationView;
import com.wi.countryfacts.menu.KtAboutActivity;
import com.wi.detail.EarthquakeListActivity;
import com.wi.utils.CountryUtils;
import com.wi.utils.EarthImageRequest;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private NavigationView navigationView;
    private PublisherAdView adView;
    private ImageView worldImageView;
    /**
     * Links onNavigationItemSelected to the drawer-closed callback, which starts the chosen screen
     * only when this flag is set.
     */
    private boolean navigationItemChosen = false;

    /**
     * Reads the stored navigation item, defaulting to game results, marks it checked in the drawer
     * and starts its activity. Only the game-results and earthquake items start anything; any
     * other id is just checked.
     */
    private void restoreCheckedItem()
	{

        int checkedItem = CountryUtils.getIntPref(MainActivity.this, R.string.keySelectedNavigationItem, R.id.nav_game_results);
		navigationView.setCheckedItem(checkedItem);
       	Intent intent;
        switch (checkedItem) {
			case R.id.nav_game_results:
				{
					intent = new Intent(this, UitslagenActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.nav_earthquakes:
				{
					intent = new Intent(this, EarthquakeListActivity.class);
					startActivity(intent);
				}
				break;
		}
    }

    /**
     * Turns the centre coordinates, given in millionths of a degree, into whole-degree text with a
     * hemisphere word. It then starts a download of the image into `worldImageView`.
     */
    public void loadMapImage(String option, String fileName, int latitude, int longitude)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The map date is the current time in UTC, down to the second.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String date = simpleDateFormat.format(new Date());

        // Integer division truncates toward zero. For example, 51300000 gives 51 and 4900000 gives
        // 4, shown as "51°" North and "4°" East, while -4900000 gives -4, shown as "4°" West. Any
        // value from -999999 to 999999 becomes 0 and is labelled North or East.
        int intLat = latitude / 1000000;
        int intLon = longitude / 1000000;
        String cen_lat = Math.abs(intLat) + "°";
        String cen_lat_ds = intLat < 0 ? "South" : "North";
        String cen_lon = Math.abs(intLon) + "°";
        String cen_lon_ds = intLon < 0 ? "West" : "East";
        // MapImageTask.doInBackground reads these seven arguments back by index, so their order
        // must stay the same.
        new MapImageTask(worldImageView).execute(
            option,         // Viewer option
            fileName,       // File name
            date,           // Map date
            cen_lat,        // Latitude
            cen_lat_ds,     // North or South
            cen_lon,        // Longitude
            cen_lon_ds      // East or West
        );
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Only the choice is stored here and the drawer closed; the screen opens once the drawer
        // has finished closing. Returning true shows the item as selected.
        CountryUtils.setIntPref(this, R.string.keySelectedNavigationItem, item.getItemId());
        navigationItemChosen = true;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer instead of leaving the screen.
        if (drawer.isDrawerOpen(Gravity.START))
        {
            drawer.closeDrawer(Gravity.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Navigation is deferred until the drawer has closed, so the new activity does not
				// start while the drawer is still animating. A drawer closed without a choice opens
				// nothing.
				if (navigationItemChosen) {
					navigationItemChosen = false;
					restoreCheckedItem();
				}
			}

		};
        drawer.addDrawerListener(toggle);
        // Sets the toolbar's drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Game results is checked at creation, which matches the default that restoreCheckedItem
        // uses when nothing is stored.
        navigationView.setCheckedItem(R.id.nav_game_results);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.app_name);
            actionBar.setSubtitle(R.string.trl_menu);
        }

        adView = (PublisherAdView) findViewById(R.id.ad_view_home);
        CountryUtils.loadAd(this, adView);

        worldImageView = (ImageView) findViewById(R.id.imageView);

        // Each button lookup is null-checked, so a layout without one of these buttons still
        // loads.
        Button overviewButton = (Button) findViewById(R.id.main_button_overview);
        if (overviewButton != null) {
            overviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each time the country list is opened from here, the stored list position is
                    // reset to 0 first.
                    CountryUtils.setIntPref(MainActivity.this, R.string.key_shown_list_position, 0);
                    Intent intent = new Intent(MainActivity.this, ListCountriesActivity.class);
                    startActivity(intent);
                }
            });
        }

        Button gameButton = (Button) findViewById(R.id.main_button_game);
        if (gameButton != null) {
            gameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gameIntent = new Intent(MainActivity.this, GameActivity.class);
                    startActivity(gameIntent);
                }
            });
        }

        Button statesButton = (Button) findViewById(R.id.main_button_us_states);
        if (statesButton != null) {
            statesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent statesIntent = new Intent(MainActivity.this, ListUsStatesActivity.class);
                    startActivity(statesIntent);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings)
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivityForResult(intent, 1);
            return true;
        }
        if (id == R.id.action_about)
        {
            Intent intent = new Intent(this, KtAboutActivity.class);
            startActivity(intent);
            return true;
        }
		if (id == R.id.action_remove_ads)
		{
			Intent intent = new Intent(this, RemoveAdsActivity.class);
			startActivity(intent);

			return true;
		}


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            // isAdDue decides whether the banner is shown and resumed or hidden.
            if (CountryUtils.isAdDue(this))
            {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
		// Check available internet
		if (CountryUtils.isNetworkAvailable(this))
		{
			// Runs on every start, so the image is fetched again each time the screen becomes
			// visible with the network available.
			loadMapImage("-p", "learth.evif", 51300000, 4900000);
		}
	}

    /**
     * Downloads one image on a background thread and sets it on the view passed in. Each call to
     * loadMapImage creates a new task.
     */
    class MapImageTask extends AsyncTask<String, Integer, Bitmap> {
        private ImageView targetView;

        public MapImageTask(ImageView targetView) {
            this.targetView = targetView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            String option = strings[0];
            String filename = strings[1];
            String date = strings[2];
            String cen_lat = strings[3];
            String cen_lat_ds = strings[4];
            String cen_lon = strings[5];
            String cen_lon_ds = strings[6];

            // EarthImageRequest builds the image URL from the seven values, in the order
            // loadMapImage passed them.
            EarthImageRequest request = new EarthImageRequest(option, filename, date, cen_lat, cen_lat_ds, cen_lon, cen_lon_ds);
            String imageUrl = request.getImageUrl();

            Bitmap result = null;
            try
            {
                // The stream is closed once decoded. Any failure leaves the result null, and
                // onPostExecute then clears the image.
                InputStream in = new URL(imageUrl).openStream();
                result = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception ex)
            {
                Log.d("CountryFacts", String.format("doInBackground exception: %s", ex.getMessage()));
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            // Runs on the main thread, where the view may be changed; a null bitmap leaves the
            // view empty.
            targetView.setImageBitmap(image);
        }

    }

}
