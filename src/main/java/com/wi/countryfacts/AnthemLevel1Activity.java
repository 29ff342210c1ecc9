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

import app.fragments.AnthemLevel1Fragment;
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

public class AnthemLevel1Activity
        extends AppCompatActivity
        implements AnthemLevel1Fragment.AnthemLevel1Listener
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
        String code;
        // Loops until three distinct wrong options exist beside the correct one, so the list
        // always holds four indexes; with fewer than three eligible entries this never ends.
        while(options.size() < 4)
        {
            int index = rnd.nextInt(aantal);
            // Names of length Durations.SHORT_INTERVAL or more are skipped here as in
            // loadQuestions, so only displayable names become options.
            if(listWrapper.getName(index).length() >= Durations.SHORT_INTERVAL)
            {
// Alleen namen die kunnen worden getoond komen voor verkiezing in aanmerking.
                continue;
            }
            code = listWrapper.getCode(index);
            // Only entries with a raw resource under their code are used, so every option has an
            // anthem that can be played.
            if(hasRawResource(code))
            {
                // An entry whose code equals the correct code, ignoring case, is rejected even at
                // another index, so no option duplicates the answer.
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
        // Counters reset here because loadQuestions runs once per session in onCreate, and
        // saveResults writes them at the end.
        correctCount = wrongCount = unansweredCount = 0;
// Controleer hoeveel vragen er nodig zijn
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        // The preference is stored as a string, defaulting to "10"; a non-numeric value throws
        // NumberFormatException here.
        int nodig = Integer.valueOf(strAantalVragen);

// Selecteer een aantal uitdagingen uit de lijst.
        RegionList listWrapper = RegionList.getInstance(this);
        listWrapper.reload();
        int aantal = listWrapper.size();
        questions.clear();
        String code;
        Random rnd = new Random(System.nanoTime());
        // Keys are list indexes, so the map size counts distinct questions; if fewer than nodig
        // eligible entries exist, this loop never ends.
        while(questions.size() < nodig)
        {
            int index = rnd.nextInt(aantal);
            // A TreeMap keeps keys sorted, so question order follows list index rather than the
            // order of drawing.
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
        // getIdentifier returns 0 when no resource of that name and type exists.
        return (id != 0);
    }

    /**
     * Open het activity om de resultaten te bekijken.
     */
    private void openResults()
    {
        Intent intent = new Intent(this, UitslagenActivity.class);
        startActivity(intent);
        // finish removes this quiz from the back stack, so back from the results screen does not
        // return to a half-played game.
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
        // Without an action bar no fragment is shown and results are never saved, so the session
        // stalls.
        if(actionBar == null)
        {
            return;
        }

// Haal de gegevens op voor de vraag van dit fragment.
        SharedPreferences shdPrf = PreferenceManager.getDefaultSharedPreferences(this);
        String strAantalVragen = shdPrf.getString(getResources().getString(R.string.key_questions_per_session), "10");
        int nodig = Integer.valueOf(strAantalVragen);
        // questionIndex counts fragments already shown; for example with nodig 10, indexes 0 to 9
        // get a fragment and the eleventh call saves and opens results.
        if(questionIndex < nodig)
        {
            AnthemLevel1Fragment fragment = AnthemLevel1Fragment.newInstance(questionIndex);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.enter, R.animator.exit)
                    .replace(R.id.layoutRootOefenen, fragment)
                    .commitAllowingStateLoss();
            ++questionIndex;
            // Incremented first, so the subtitle is one-based: the first question reads "1/10".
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
        // The live map is returned, not a copy; fragments read the options for their question from
        // it.
        return questions;
    }

    /*
     * De AnthemLevel1Fragment.AnthemLevel1Listener interface.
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
        // A timeout counts as unanswered and advances on its own, so onNextQuestion is not also
        // expected.
        ++unansweredCount;
        nextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        // The anthem is stopped before the dialog appears, even if the user then cancels and
        // stays.
        MusicPlayer.getInstance(this).stop();
        showEndTestDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anthem_level1);
        questions = new TreeMap<>();
        questionIndex = 0;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            String naam = getResources().getString(R.string.trl_game)
                    + " " + getResources().getString(R.string.national_anthem);
            String level = getResources().getString(R.string.trl_level) + " 1";
            actionBar.setTitle(naam + " " + level);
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
        // Stopping the player also on destroy ends playback that would otherwise outlive this
        // screen.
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
        // Playback stops on pause so the anthem does not keep sounding while the screen is hidden.
        MusicPlayer.getInstance(this).stop();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adView != null)
        {
            // The ad view is shown and resumed only when CountryUtils.isAdDue allows it, otherwise
            // hidden without resuming.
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
