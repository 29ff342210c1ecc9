/*
 * Lists the countries ranked by the topic stored in key_selected_sorting_topic and opens the one
 * tapped. onCreate builds a CountryAdapter from CountryListFactory.loadItems and scrolls to the
 * row saved in key_shown_list_position. A tap stores the item's code in key_selected_country
 * before starting ShowCountryActivity, which takes the country from that preference instead of an
 * extra. onPause writes the first visible row back, so the list reopens where it was left.
 */
package com.wi.countryfacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.wi.utils.CountryUtils;
import com.wi.widget.CountryAdapter;
import com.wi.widget.CountryListFactory;
import com.wi.widget.CountryListView;
import com.wi.widget.RankedItem;

/**
 * Lists the countries in the order of the selected sorting topic and opens the chosen country's
 * screen.
 */
public class ListCountriesActivity extends androidx.appcompat.app.AppCompatActivity
{
    private CountryListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_countries);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String topic = CountryUtils.getStringPref(this, R.string.key_selected_sorting_topic, R.string.default_sorting_topic);
        CountryAdapter adapter = new CountryAdapter(this, R.layout.country_list_item_content, CountryListFactory.loadItems(this, topic));

        listView = (CountryListView) findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        // setSelection follows setAdapter, because without an adapter there are no rows to jump
        // to.
        listView.setSelection(CountryUtils.getIntPref(this, R.string.key_shown_list_position, 0));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // getItemAtPosition returns the adapter's item, cast to RankedItem to read its
                // country code.
                RankedItem item = (RankedItem) adapterView.getItemAtPosition(position);
                // Written before startActivity so the next screen already finds the new code when
                // it reads the preference.
                CountryUtils.setStringPref(ListCountriesActivity.this, R.string.key_selected_country, item.getCode());
                Intent intent = new Intent(ListCountriesActivity.this, ShowCountryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up acts like Back and returns to whichever screen opened this list.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // listView is assigned in onCreate, so it is set by the time onPause runs.
        CountryUtils.setIntPref(this, R.string.key_shown_list_position, listView.getFirstVisiblePosition());
        super.onPause();
    }
}
