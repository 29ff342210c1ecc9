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

import app.fragments.CapitalLevel1Fragment;
import app.worldinfo.ResultsDbHelper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.utils.CountryUtils;
import com.wi.utils.Durations;
import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.TreeMap;

public class CapitalLevel1Activity
        extends AppCompatActivity
        implements CapitalLevel1Fragment.CapitalLevel1Listener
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

// Ik heb 3 opties nodig naast de preferre optie.
        Random rnd = new Random(System.nanoTime());
        // Loops until three distinct wrong options exist beside the correct one; with too few
        // eligible entries it never ends.
        while(options.size() < 4)
        {
            int index = rnd.nextInt(aantal);

            // Names of length Durations.SHORT_INTERVAL or more are skipped so every option can be
            // displayed.
            if(listWrapper.getName(index).length() >= Durations.SHORT_INTERVAL)
            {
// Alleen namen die kunnen worden getoond komen voor verkiezing in aanmerking.
                continue;
            }

            // No raw resource check here, since capitals need no audio; a code equal to the
            // answer, ignoring case, is still rejected.
            if(!koppelCode.equalsIgnoreCase(listWrapper.getCode(index)))
            {
                if(!options.contains(index))
                {
                    options.add(index);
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
        // Counters reset at load, done once per session in onCreate.
        correctCount = wrongCount = unansweredCount = 0;
// Controleer hoeveel vragen er nodig zijn
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        // A non-numeric stored value throws NumberFormatException here.
        int nodig = Integer.valueOf(strAantalVragen);

// Selecteer een aantal uitdagingen uit de lijst.
        RegionList listWrapper = RegionList.getInstance(this);
        listWrapper.reload();
        int aantal = listWrapper.size();
        questions.clear();
        Random rnd = new Random(System.nanoTime());
        // Needs nodig distinct displayable entries; if the list has fewer, this loop never ends.
        while(questions.size() < nodig)
        {
            int index = rnd.nextInt(aantal);
            // Keys are list indexes, so a repeated draw adds nothing; the TreeMap orders questions
            // by index.
            if(questions.containsKey(index))
            {
// Het werk is al gedaan
                continue;
            }

            if(listWrapper.getName(index).length() >= Durations.SHORT_INTERVAL)
            {
// Alleen namen die kunnen worden getoond komen voor verkiezing in aanmerking.
                continue;
            }

            ArrayList<Integer> options = buildOptions(index, listWrapper.getCode(index), aantal);
            questions.put(index, options);
        }
    }

    /**
     * Open het activity om de resultaten te bekijken.
     */
    private void openResults()
    {
        Intent intent = new Intent(this, UitslagenActivity.class);
        startActivity(intent);
        // finish keeps the quiz out of the back stack once results are shown.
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
        // Without an action bar the quiz cannot advance or save results.
        if(actionBar == null)
        {
            return;
        }

// Haal de gegevens op voor de vraag van dit fragment.
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        int nodig = Integer.valueOf(strAantalVragen);
        // With nodig 10, indexes 0 to 9 get fragments; the next call saves and opens results.
        if(questionIndex < nodig)
        {
            CapitalLevel1Fragment fragment = CapitalLevel1Fragment.newInstance(questionIndex);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.enter, R.animator.exit)
                    .replace(R.id.layoutRootOefenen, fragment)
                    .commitAllowingStateLoss();
            ++questionIndex;
            // questionIndex is already incremented, so the first subtitle reads "1/10".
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
        // The live map is returned; fragments look up their options in it.
        return questions;
    }

    /*
     * De CapitalLevel1Fragment.CapitalLevel1Listener interface.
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
        // A timeout counts as unanswered and advances at once.
        ++unansweredCount;
        nextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        MusicPlayer.getInstance(this).stop();
        showEndTestDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_level1);
        questions = new TreeMap<>();
        questionIndex = 0;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            // The level number is part of the title here, so the subtitle is left for the question
            // counter.
            String naam = getResources().getString(R.string.trl_game)
                    + " " + getResources().getString(R.string.trl_capitalCity)
                    + " " + getResources().getString(R.string.trl_level) + " 1";
            actionBar.setTitle(naam);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

// Laad de advertentie.
        CountryUtils.loadAd(this, adView = (PublisherAdView) findViewById(R.id.ad_view_quiz1));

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
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adView != null)
        {
            // The ad is shown and resumed only when CountryUtils.isAdDue allows, otherwise hidden.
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
