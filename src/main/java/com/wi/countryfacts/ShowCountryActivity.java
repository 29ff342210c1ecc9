/*
 * The country screen, with a navigation drawer, an options menu and a banner ad. Every page change
 * goes through showPage, which picks a layout id and topic keys for a drawer item and resets the
 * saved list and photo positions. It then replaces the fragment in R.id.container with a new
 * CountryFragment that carries them as arguments. The activity also serves as callback for its
 * fragments: a tapped photo opens PhotoPagerActivity at that index, a chosen rank opens
 * RankingActivity, and some facts open the anthem screen or the map or space page. The ad is
 * loaded in onCreate, shown or hidden in onResume through CountryUtils.isAdDue, and paused and
 * destroyed with the activity.
 */
package com.wi.countryfacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.fragments.CountryFragment;
import app.worldinfo.CountryFields;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.navigation.NavigationView;
import com.wi.detail.ShowAnthemActivity;
import com.wi.detail.ShowSunMoonCapitalActivity;
import com.wi.utils.CountryUtils;

/**
 * The country screen: shows one page of the country stored in key_selected_country through a
 * CountryFragment; the drawer picks the page.
 */
public class ShowCountryActivity extends androidx.appcompat.app.AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, IndexCallback, PairCallback, StringPairListener
{
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    private PublisherAdView adView;

    /**
     * Replaces the fragment by the page of a drawer item; the fact sections share one layout and
     * differ in their keys.
     */
    private void showPage(int navId)
    {
        // The topics layout is the default; only the map, space and photo items change it, and for
        // those topics stays null.
        int visibleLayout = R.id.layout_cia_topics;
        String[] topics = null;
        switch (navId)
        {
            case R.id.nav_geography:
                topics = CountryFields.geographyFields;
                break;
            case R.id.nav_people_and_society:
                topics = CountryFields.peopleFields;
                break;
            case R.id.nav_government:
                topics = CountryFields.governmentFields;
                break;
            case R.id.nav_economy:
                topics = CountryFields.economyFields;
                break;
            case R.id.nav_energy:
                topics = CountryFields.energyFields;
                break;
            case R.id.nav_communications:
                topics = CountryFields.communicationsFields;
                break;
            case R.id.nav_transportation:
                topics = CountryFields.transportFields;
                break;
            case R.id.nav_military_and_security:
                topics = CountryFields.militaryFields;
                break;
            case R.id.nav_terrorism:
                topics = CountryFields.terrorismFields;
                break;
            case R.id.nav_transactional_issues:
                topics = CountryFields.transnationalIssueFields;
                break;
            case R.id.nav_map_of_country:
                visibleLayout = R.id.layout_google_map;
                break;
            case R.id.action_show_from_space:
                visibleLayout = R.id.layout_image;
                break;
            case R.id.nav_photos:
                visibleLayout = R.id.layout_photo_list;
                break;
            // Any other id, nav_introduction included, shows the intro sections.
            default:
                topics = CountryFields.introSections;
                break;
        }
        // Keeps the drawer's highlight in step when a page is opened by onStringPair rather than
        // from the drawer.
        navigationView.setCheckedItem(navId);
        // A new page starts at its top rather than at the row saved for another page.
        CountryUtils.setIntPref(this, R.string.key_first_visible_position, 0);
        CountryUtils.setIntPref(this, R.string.key_first_photo_visible_position, 0);

        Bundle arguments = new Bundle();
        arguments.putInt("VISIBLE_LAYOUT", visibleLayout);
        // For the map, space and photo pages topics is null, and the Bundle stores that null as it
        // is.
        arguments.putStringArray("my_topics", topics);
        CountryFragment fragment = new CountryFragment();
        fragment.setArguments(arguments);
        // replace removes the previous page's fragment, so one CountryFragment at a time sits in
        // the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onIndexChanged(int position)
    {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        // "position" is the key ImagePagerFragment reads as its starting page.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        showPage(item.getItemId());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after the page is swapped; returning true shows the item as
        // selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onPairReady(String key, String ranking)
    {
        // RankingAdapter bolds the row of this rank.
        CountryUtils.setStringPref(this, R.string.key_selected_ranking, ranking);
        Intent intent = new Intent(this, RankingActivity.class);
        // RankingActivity takes this extra as its topic and builds its title and list from it.
        intent.putExtra("topic", key);
        startActivity(intent);
    }

    /**
     * Opens the screen or page that belongs to a marked fact; the other marked facts have none.
     */
    @Override
    public void onStringPair(String key, String value)
    {
        if (key.equals("National_anthem"))
        {
            startActivity(new Intent(this, ShowAnthemActivity.class));
        }
        else if (key.equals("Map_references") || key.equals("Location") || key.equals("Geographic_coordinates"))
        {
            // The three location facts all lead to the same map page.
            showPage(R.id.nav_map_of_country);
        }
        else if (key.equals("Area_comparative"))
        {
            showPage(R.id.action_show_from_space);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_country);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle listens to the drawer so that its Up icon follows the drawer and, in
        // onOptionsItemSelected, opens or closes it.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // The title comes from the same stored code that ListCountriesActivity writes before
            // starting this screen.
            String code = CountryUtils.getStringPref(this, R.string.key_selected_country, R.string.default_country_abbreviation);
            actionBar.setTitle(CountryUtils.getDataName(this, code));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Called after the action bar is set up, so the icon matches the drawer's current state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        adView = (PublisherAdView) findViewById(R.id.ad_view_country);
        // Loaded once here; onResume decides on each resume whether the banner is shown.
        CountryUtils.loadAd(this, adView);

        // After a restart the fragment manager brings back the page that was shown.
        if (savedInstanceState == null)
        {
            showPage(R.id.nav_introduction);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_country, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // adView is null when the layout has no ad_view_country, hence this check and the ones in
        // onPause and onResume.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button opens and closes the drawer.
        if (toggle.onOptionsItemSelected(item))
        {
            return true;
        }
        if (item.getItemId() == R.id.action_show_sun_moon_capital)
        {
            Intent intent = new Intent(this, ShowSunMoonCapitalActivity.class);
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
            // Paused before super.onPause, mirroring onResume, which resumes it after
            // super.onResume.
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
            // Checked on every resume, so the banner appears or disappears as isAdDue changes
            // while the screen is away.
            if (CountryUtils.isAdDue(this))
            {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
            else
            {
                // GONE frees the banner's space in the layout; resume is not called, so a hidden
                // ad stays paused.
                adView.setVisibility(View.GONE);
            }
        }
    }
}
