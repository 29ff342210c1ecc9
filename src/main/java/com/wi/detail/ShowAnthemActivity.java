package com.wi.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.MusicPlayer;

/**
 * Plays the national anthem of the country stored in preferences; the speaker button starts and
 * stops it, and leaving the screen stops it.
 */
public class ShowAnthemActivity extends AppCompatActivity {
    private ImageButton speakerButton;
    private String selectedCountry;

    /**
     * The stop icon is set first, because MusicPlayer resets the icon at once when there is no
     * anthem for the country.
     */
    private void playAnthem() {
        speakerButton.setImageResource(R.drawable.ic_anthem_stop);
        MusicPlayer player = MusicPlayer.getInstance(this);
        // The player is shared, so it is pointed at this screen before every play, and its icon
        // callback reaches this instance.
        player.setActivity(this);
        player.play(selectedCountry);
    }

    /**
     * Called by MusicPlayer when playback ends or stops.
     */
    public void resetSpeakerIcon() {
        speakerButton.setImageResource(R.drawable.ic_anthem_play);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_anthem);

        selectedCountry = CountryUtils.getStringPref(this, R.string.key_selected_country, R.string.default_country_abbreviation);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(CountryUtils.getDataName(this, selectedCountry));
            actionBar.setSubtitle(R.string.national_anthem);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        speakerButton = findViewById(R.id.country_button_national_anthem);
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer player = MusicPlayer.getInstance(ShowAnthemActivity.this);
                // The one button toggles: stop while playing, otherwise start again from
                // playAnthem.
                if (player.isPlaying())
                    player.stop();
                else
                    playAnthem();
            }
        });

        // Playback starts as soon as the screen opens.
        playAnthem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stopping on pause also ends the anthem when the screen is only covered or sent to the
        // background.
        MusicPlayer.getInstance(this).stop();
        super.onPause();
    }
}
