/*
 * Shows saved game results from ResultsDbHelper in a ListView through ResultAdapter, which holds
 * the current cursor for the life of the activity. onCreate runs the first query, loadResults
 * swaps in a fresh one each time it is called, and onDestroy hands the adapter null before the
 * activity goes.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ResultAdapter;
import app.worldinfo.ResultsDbHelper;

/**
 * Toont de opgeslagen uitslagen, de nieuwste bovenaan.
 */
public class UitslagenActivity extends AppCompatActivity
{
    private ResultAdapter adapter;

    /**
     * Haal de uitslagen opnieuw op; ResultAdapter roept dit aan na het verwijderen van een uitslag.
     */
    public void loadResults()
    {
        // adapter is assigned only in onCreate, so this must not run before it. Each call runs a
        // new query instead of re-reading the old cursor.
        adapter.changeCursor(ResultsDbHelper.getInstance(this).queryResults());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uitslagen);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.game_results);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adapter = new ResultAdapter(this, ResultsDbHelper.getInstance(this).queryResults());
        ListView listView = (ListView) findViewById(R.id.lv_uitslagen);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy()
    {
        // Sluit de cursor.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow simply finishes this screen.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
