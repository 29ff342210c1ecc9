package com.wi.countryfacts;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.fragments.AnthemLevel2Fragment;
import app.worldinfo.ResultsDbHelper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.utils.CountryUtils;
import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.TreeMap;

public class AnthemLevel2Activity
        extends AppCompatActivity
        implements AnthemLevel2Fragment.AnthemLevel2Listener
{
    private TreeMap<Integer, ArrayList<Integer>> questions;
    private int questionIndex;
    private int correctCount, wrongCount, unansweredCount;
    private PublisherAdView adView;

    /**
     * Toon een dialoogscherm voor de beëndiging van dit scherm.
     */
    private void showEndTestDialog()
    {
// Build an AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(R.string.alert_dialog_end_test);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                openResults();
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
// Do nothing just close the dialog
            }
        });
// Show the dialog.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Bouw een reeks van zo niet al toonbare opties om het juiste antwoord te raden.
     * @param idx     is de index van het juiste antwoord in de lijst
     * @param koppelCode is de koppelcode van het juiste antwoord
     * @param aantal     is het aantal elementen in de lijst
     * @return een herschikte lijst met optie indexen
     */
    private ArrayList<Integer> buildOptions(
            int idx
            , String koppelCode
            , int aantal
    )
    {
        RegionList listWrapper = RegionList.getInstance(this);

// Maak een lijst met indexen van opties daarbij is het juiste antwoord altijd
// vooraanstaand.
        ArrayList<Integer> options = new ArrayList<>();
        options.add(idx);

// Ik heb 5 opties nodig naast de preferre optie.
        Random rnd = new Random(System.nanoTime());
        String code;
        // Six entries are needed: the correct answer plus five distinct wrong options; with too
        // few eligible entries the loop never ends.
        while(options.size() < 6)
        {
            int index = rnd.nextInt(aantal);
            // Unlike level 1 there is no name length filter, so long names may appear among the
            // options.
            code = listWrapper.getCode(index);
            // Only entries with a raw resource under their code qualify, so each option has an
            // anthem to play.
            if(hasRawResource(code))
            {
                // A matching code, ignoring case, is rejected even at another index, so the answer
                // is never offered twice.
                if(!koppelCode.equalsIgnoreCase(code))
                {
                    if(!options.contains(index))
                    {
                        options.add(index);
                    }
                }
            }
        }

// Herschik de opties, het juiste antwoord staat niet meer vooraan.
        Collections.shuffle(options, new Random(System.nanoTime()));
        return options;

    }

    /**
     * Laad in de globale variabele questions[] voor dit spel.
     */
    private void loadQuestions()
    {
        // Counters reset at load, which happens once in onCreate before the first question.
        correctCount = wrongCount = unansweredCount = 0;
// Controleer hoeveel vragen er nodig zijn
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        // A non-numeric stored value makes Integer.valueOf throw NumberFormatException.
        int nodig = Integer.valueOf(strAantalVragen);

// Selecteer een aantal uitdagingen uit de lijst.
        RegionList listWrapper = RegionList.getInstance(this);
        listWrapper.reload();
        int aantal = listWrapper.size();
        questions.clear();
        String code;
        // Seeded from the wall clock here, while buildOptions seeds from nanoTime.
        Random rnd = new Random(System.currentTimeMillis());
        // Ends only once nodig distinct indexes with a raw resource are found; fewer available
        // entries means an endless loop.
        while(questions.size() < nodig)
        {
            int index = rnd.nextInt(aantal);
            if(questions.containsKey(index))
            {
// Het werk is al gedaan
                continue;
            }
            code = listWrapper.getCode(index);
            if(hasRawResource(code))
            {
                ArrayList<Integer> options = buildOptions(index, code, aantal);
                questions.put(index, options);
            }
        }
    }

    /**
     * Controleer of er een raw resource met deze naam bestaat.
     * @param koppelNaam is de naam van de gezochte raw resource
     * @return het antwoord op de vraag of voor de koppelNaam een raw resource bestaat
     */
    private boolean hasRawResource(String koppelNaam)
    {
        int id = getResources().getIdentifier(koppelNaam, "raw", getPackageName());
        return (id != 0);
    }

    /**
     * Open het activity om de resultaten te bekijken.
     */
    private void openResults()
    {
        Intent intent = new Intent(this, UitslagenActivity.class);
        startActivity(intent);
        // finish keeps back navigation from the results screen away from this quiz.
        finish();
    }

    /**
     * Na de sessie worden de resultaten in de database opgeslagen
     */
    private void saveResults()
    {
        ResultsDbHelper persister = ResultsDbHelper.getInstance(this);
        ContentValues cv = new ContentValues();
        cv.put("A_TIME_STAMP", System.currentTimeMillis());
        cv.put("A_GOOD_ANSWERS", correctCount);
        cv.put("A_WRONG_ANSWER", wrongCount);
        cv.put("A_NO_ANSWER", unansweredCount);
        persister.insertResult(cv);
        persister.close();
    }

    /**
     * Maak een nieuwe vraag, een nieuw fragment dus.
     */
    private void nextQuestion()
    {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar nothing advances and results are never saved.
        if(actionBar == null)
        {
            return;
        }

// Haal de gegevens op voor de vraag van dit fragment.
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        int nodig = Integer.valueOf(strAantalVragen);
        // With nodig 10, calls with questionIndex 0 to 9 show a fragment and the next one saves
        // results.
        if(questionIndex < nodig)
        {
            AnthemLevel2Fragment fragment = AnthemLevel2Fragment.newInstance(questionIndex);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.enter, R.animator.exit)
                    .replace(R.id.layoutRootOefenen, fragment)
                    .commitAllowingStateLoss();
            ++questionIndex;
            // The subtitle is one-based because questionIndex is incremented first.
            String bericht = getResources().getString(R.string.trl_question) + " " + questionIndex + "/" + nodig;
            actionBar.setSubtitle(bericht);
        }
        else
        {
// De resultaten worden opgeslagen en het volgende scherm wordt getoond.
            saveResults();
            openResults();
        }
    }

    // Getters.
    public TreeMap<Integer, ArrayList<Integer>> getQuestions()
    {
        // The live map is returned; fragments read their options from it by question key.
        return questions;
    }

    /*
     * De AnthemLevel2Fragment.AnthemLevel2Listener interface.
     */
    @Override
    public void onCorrectAnswer()
    {
        ++correctCount;
        CountryUtils.playSoundIfEnabled(this, R.raw.ok);
    }

    @Override
    public void onWrongAnswer()
    {
        ++wrongCount;
        CountryUtils.playSoundIfEnabled(this, R.raw.wrong);
    }

    @Override
    public void onNextQuestion()
    {
        nextQuestion();
    }

    @Override
    public void onTimeout()
    {
        // A timeout is counted as unanswered and moves on directly.
        ++unansweredCount;
        nextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        // Music stops before the end dialog, even if the user cancels it.
        MusicPlayer.getInstance(this).stop();
        showEndTestDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anthem_level2);
        questions = new TreeMap<>();
        questionIndex = 0;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            String naam = getResources().getString(R.string.trl_game)
                    + " " + getResources().getString(R.string.national_anthem);
            String level = getResources().getString(R.string.trl_level) + " 2";
            actionBar.setTitle(naam + " " + level);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

// Laad de advertentie.
        CountryUtils.loadAd(this, adView = (PublisherAdView) findViewById(R.id.ad_view_quiz2));

// Vul de vragen lijst.
        loadQuestions();

// Tenslotte de eerste vraag.
        nextQuestion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test_menu, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        if(adView != null)
        {
            adView.destroy();
        }
        MusicPlayer.getInstance(this).stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                showEndTestDialog();
                return true;
            case R.id.halt:
                showEndTestDialog();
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
        // Stopping playback on pause keeps the anthem from sounding in the background.
        MusicPlayer.getInstance(this).stop();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adView != null)
        {
            // The ad is shown and resumed only when CountryUtils.isAdDue says so.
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
