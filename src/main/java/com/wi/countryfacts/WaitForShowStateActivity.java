/*
 * Shows one page of a US state's details. A stored menu id picks which layout StateFragment
 * displays, and the stored state code sets the title. Picking a page in the options menu writes
 * the new menu id and calls showPage again, which replaces the fragment, so the choice also holds
 * the next time the screen opens. The banner ad is loaded in onCreate, then paused, resumed or
 * hidden, and destroyed along with the activity lifecycle.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.fragments.StateFragment;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.utils.CountryUtils;

/**
 * The state screen: shows the page stored in keySelectedStatePage (a menu id) of the state stored
 * in key_selected_state through a StateFragment.
 */
public class WaitForShowStateActivity extends AppCompatActivity
{
    private PublisherAdView adView;

    /**
     * Replaces the fragment by the page that belongs to the stored menu id.
     */
    private void showPage()
    {
        int visibleLayout;
        // The stored menu id maps to a layout id. nav_quickfacts is the default, and any other id
        // also falls to layout_quickfacts. For example, a stored nav_own_map gives layout_image.
        switch(CountryUtils.getIntPref(this, R.string.keySelectedStatePage, R.id.nav_quickfacts))
        {
            case R.id.nav_map_of_state:
                visibleLayout = R.id.layout_google_map;
                break;
            case R.id.nav_own_map:
                visibleLayout = R.id.layout_image;
                break;
            default:
                visibleLayout = R.id.layout_quickfacts;
                break;
        }
        Bundle arguments = new Bundle();
        // The fragment gets the layout id, not the menu id.
        arguments.putInt("VISIBLE_LAYOUT", visibleLayout);
        StateFragment fragment = new StateFragment();
        fragment.setArguments(arguments);
        // replace rather than add, so repeated calls leave a single fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_for_show_state);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            String code = CountryUtils.getStringPref(this, R.string.key_selected_state, R.string.default_state_abbreviation);
            actionBar.setTitle(CountryUtils.getUsEntry(this, code));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The field is set inline so that onPause, onResume and onDestroy can reach the same view.
        CountryUtils.loadAd(this, adView = (PublisherAdView) findViewById(R.id.ad_view_state));

        showPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_state, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        if(adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.nav_quickfacts:
            case R.id.nav_map_of_state:
            case R.id.nav_own_map:
                // The menu id itself is stored, so showPage and the next onCreate read the same
                // value.
                CountryUtils.setIntPref(this, R.string.keySelectedStatePage, item.getItemId());
                showPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        if(adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adView != null)
        {
            // This is checked on every resume. When no ad is due, the view is hidden and not
            // resumed, so it stays paused from onPause.
            if(CountryUtils.isAdDue(this))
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

}
