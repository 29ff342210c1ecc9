/*
 * Shows one topic's country ranking. The topic arrives as the "topic" extra, and the action bar
 * title is the string named "title_" plus that topic. The topic's compare entries are sorted by
 * position and handed to RankingAdapter. ShowCountryActivity starts this screen after storing the
 * selected rank.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.adapter.RankingAdapter;

import com.wi.utils.CountryUtils;
import com.wi.utils.RankingEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows every country of the compare file of the topic passed as extra "topic", in rank order.
 */
public class RankingActivity extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        String topic = getIntent().getStringExtra("topic");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(CountryUtils.getStringByName(this, "title_" + topic));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The compare map is keyed by country code, so the entries are put in rank order here.
        List<RankingEntry> entries = new ArrayList<>(CountryUtils.loadCompareInfo(this, topic).values());
        Collections.sort(entries, new Comparator<RankingEntry>()
        {
            @Override
            public int compare(RankingEntry first, RankingEntry second)
            {
                // Positions are strings, so they are parsed to compare as numbers: "10" then sorts
                // after "9", where a string compare would put it first. A position that is not an
                // integer makes parseInt throw NumberFormatException.
                return Integer.compare(Integer.parseInt(first.getPosition()), Integer.parseInt(second.getPosition()));
            }
        });

        ListView listView = (ListView) findViewById(R.id.rankingListView);
        listView.setAdapter(new RankingAdapter(this, topic, entries));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
