/*
 * Shows the list of US states, lets the user filter it from the action-bar search box and opens
 * the chosen state. Each query change starts a SearchTask that scans `states` on a background
 * thread. Its onPostExecute then swaps `filteredStates`, `searchMode` and a new adapter in on the
 * main thread. onPause stores the code of the first visible row, and onResume scrolls back to it
 * in whichever list is shown. A time-tick receiver, registered in onStart and unregistered in
 * onStop, redraws the rows each minute.
 */
package com.wi.countryfacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.countryfacts.menu.KtAboutActivity;
import com.wi.utils.CountryUtils;
import com.wi.widget.CountryAdapter2;
import com.wi.widget.CountryItem;
import com.wi.widget.CountryListFactory;
import com.wi.widget.CountryListView;
import com.wi.widget.RankedItem;

import java.util.ArrayList;
import java.util.List;

public class ListUsStatesActivity extends androidx.appcompat.app.AppCompatActivity
{
    /**
     * Full list of states from CountryListFactory. It is shown when no search is active, and every
     * search scans it.
     */
    List<RankedItem> states;
    /**
     * Matches of the last finished search. onPostExecute replaces the whole list; it is never
     * edited in place.
     */
    List<RankedItem> filteredStates;
    private String searchQuery;
    private CountryListView listView;

    private SearchView searchView;

    private MenuItem searchMenuItem;
    private PublisherAdView adView;
    private BroadcastReceiver timeTickReceiver;
    /**
     * Held while onPostExecute swaps `filteredStates`, `searchMode` and the list adapter.
     */
    private Object lock = new Object();
    /**
     * True while the list shows search results. onResume and onQueryTextSubmit use it to choose
     * between `filteredStates` and `states`.
     */
    boolean searchMode = false;
    /**
     * The most recently started search. A newer query cancels it if it has not finished yet.
     */
    private SearchTask searchTask = null;

    /**
     * Closes and collapses the search box, then stores the state code and the quick-facts page
     * under preference keys before starting WaitForShowStateActivity. It needs onCreateOptionsMenu
     * to have run, because `searchView` and `searchMenuItem` are set there.
     */
    private void selectState(String abbreviation)
    {
		searchView.setIconified(true);

		MenuItemCompat.collapseActionView(searchMenuItem);

		CountryUtils.setStringPref(this, R.string.key_selected_state, abbreviation);
		CountryUtils.setIntPref(this, R.string.keySelectedStatePage, R.id.nav_quickfacts);

		Intent intentStates = new Intent(this, WaitForShowStateActivity.class);
		startActivity(intentStates);
	}

	/**
	 * Posts the selection to the looper of the calling thread after `delayInMillis`. onResume
	 * passes 10 ms from the main thread, so setSelection runs after the resume work already
	 * queued. Any exception is logged and not rethrown.
	 */
	public void scrollToPosition(long delayInMillis, final int position)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					listView.setSelection(position);
				}
				catch (Exception exception)
				{
					Log.e("CountryFacts", exception.getMessage());
				}
			}
		}, delayInMillis);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open settings from the menu. Whatever the result code,
        // the activity finishes and starts a fresh copy, so onCreate rebuilds the list and the ad.
        if (requestCode == 1)
        {
            Intent intent = new Intent(this, ListUsStatesActivity.class);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_us_states);
         androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(R.string.select_us_state);
        }

        CountryAdapter2 adapter;
        filteredStates = new ArrayList<>();
        // The full list backs the first adapter, which uses the state row layout and has no search
        // mode.
        states = CountryListFactory.getUsStates();
		adapter = new CountryAdapter2(this, R.layout.state_list_item_content, states);


        listView = (CountryListView) findViewById(R.id.listview);
		listView.setFastScrollEnabled(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The row is read from the adapter the list shows, also while a search is running
                String selectedStateAbbreviation = ((RankedItem) adapterView.getItemAtPosition(position)).getCode();
                selectState(selectedStateAbbreviation);
            }
        });

		adView = (PublisherAdView) findViewById(R.id.ad_view_search);
		CountryUtils.loadAd(this, adView);

        // Refresh the list every minute
        timeTickReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The broadcast arrives off the view's control, so the redraw is posted to the UI
                // thread. notifyDataSetChanged keeps the current adapter, so the redraw works for
                // both the full and the filtered list.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listView != null)
                        {
                            CountryAdapter2 adapter = (CountryAdapter2) listView.getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_country_list, menu);

        // The search view lives in the menu, so `searchView` and `searchMenuItem` stay null until
        // this method runs.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getResources().getString(R.string.searchTxt));
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Trimming and upper-casing here pairs with the upper-cased display names in
                // SearchTask, which makes the match case-insensitive. For example, typing " new "
                // gives "NEW", which is found in "NEW YORK".
                searchQuery = newText.trim().toUpperCase();
                // A still-running search is cancelled before the new one starts. Cancelling does
                // not stop a doInBackground that is already looping, but each task fills its own
                // list, and a cancelled task never hands it over.
                if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
                {
                    try
                    {
                        searchTask.cancel(true);
                    }
                    catch (Exception ex)
                    {
                        Log.e("CountryFacts", "Fail to cancel running search task");
                    }
                }
                // An empty query still starts a task. That task finds nothing, sets `searching` to
                // false and restores the full list.
                searchTask = new SearchTask();
                searchTask.execute(searchQuery);
                // Returning false leaves the default SearchView handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // A single match is opened directly
                List<RankedItem> results = searchMode ? filteredStates : states;
                // Uses whichever list is shown now. Returning true consumes the submit, so with
                // zero matches or several matches nothing else happens.
                if (results.size() == 1)
                {
                    selectState(results.get(0).getCode());
                }
            	return true;
            }

        });

        return true;
    }

    @Override
    public void onDestroy()
    {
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
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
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

        // The code of the first visible row is saved for onResume. Only a non-negative position is
        // looked up, and a null item saves nothing.
        int position = listView.getFirstVisiblePosition();
        if (position >= 0)
        {
            CountryItem item = (CountryItem) listView.getItemAtPosition(position);
            if (item != null)
            {
                CountryUtils.setStringPref(this, R.string.key_shown_state_abbreviation, item.getCode());
            }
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

        // Reads the code saved in onPause, falling back to a string resource when none is stored.
        // Each index whose code matches, ignoring case, posts its own scroll, in the list that is
        // shown now.
        String code = CountryUtils.getStringPref(this, R.string.key_shown_state_abbreviation, R.string.app_name);
        List<RankedItem> listToScroll = (searchMode ? filteredStates : states);
        for (int index = 0; index < listToScroll.size(); index++)
        {
            if (listToScroll.get(index).getCode().equalsIgnoreCase(code))
            {

                scrollToPosition(10, index);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered on every start and unregistered in onStop, so ticks redraw the list only
        // between those two calls.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (timeTickReceiver != null)
        {
            unregisterReceiver(timeTickReceiver);
        }
    }

    private class SearchTask extends AsyncTask<String, Void, String>
    {
        // Filled on the background thread; onPostExecute hands them over on the main thread, so
        // the lists the adapter and the handlers read never change while they read them.
        private final List<RankedItem> found = new ArrayList<>();
        /**
         * True when the query was non-empty; onPostExecute copies it into `searchMode`.
         */
        private boolean searching;

        @Override
        protected String doInBackground(String... params)
        {
            String query = params[0];
            searching = query.length() > 0;
            if (searching)
            {
            	// Substring match: a state is kept when its upper-cased display name contains the
            	// query anywhere. Matches keep the order of `states`.
            	for (RankedItem state: states)
                {
					CountryItem stateItem = (CountryItem) state;
					if (stateItem.getDisplayName().toUpperCase().indexOf(query) > -1)
					{
						found.add(state);
					}
				}
			}
            return null;
        }

        @Override
        protected void onPostExecute(String response)
        {
            synchronized (lock)
            {
                // The task's own list becomes `filteredStates` on the main thread. A fresh adapter
                // is built each time so its row layout and divider setting fit the mode.
                filteredStates = found;
                searchMode = searching;
                CountryAdapter2 adapter;
                if (searchMode)
                {
                    // The search results use the country row layout with dividers; the full list
                    // uses the state layout, as in onCreate.
                    adapter = new CountryAdapter2(ListUsStatesActivity.this, R.layout.country_list_item_content, filteredStates);
					adapter.setDividerEnabled(true);
                    listView.setInSearchMode(true);
                    listView.setAdapter(adapter);
                }
                else
                {
					adapter = new CountryAdapter2(ListUsStatesActivity.this, R.layout.state_list_item_content, states);
					adapter.setDividerEnabled(false);
                    listView.setInSearchMode(false);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
