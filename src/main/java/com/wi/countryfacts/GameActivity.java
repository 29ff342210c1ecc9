/*
 * Shows the game choices. onCreate makes this activity the click listener of each button in
 * GAME_BUTTONS. onClick starts CountdownActivity with the clicked view's id as the extra under
 * keySelectedGame, so the countdown learns the chosen game from that id alone.
 */
package com.wi.countryfacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Keuze van het spel. Elke knop opent het aftellen voor het spel met het id van die knop.
 */
public class GameActivity
        extends AppCompatActivity
        implements View.OnClickListener
{
    /**
     * Each id here must exist in activity_game: findViewById returns null for a missing id, and
     * setOnClickListener would then throw.
     */
    private static final int[] GAME_BUTTONS = {
            R.id.capital_level_1, R.id.capital_level_2,
            R.id.flag_level_1, R.id.flag_level_2,
            R.id.anthem_level_1, R.id.anthem_level_2
    };

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this, CountdownActivity.class);
        // The extra's key is the text of a string resource, so the receiving screen has to read it
        // back through the same resource.
        intent.putExtra(getResources().getString(R.string.keySelectedGame), v.getId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.trl_game);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        for(int id : GAME_BUTTONS)
        {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // Up closes this screen rather than navigating to a declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
