/*
 * Runs one session of the level-two capital quiz. onCreate draws distinct regions, builds four
 * shuffled answer choices for each, and then shows the questions one fragment at a time. The
 * fragment reports back through the listener methods. These update the good, wrong and unanswered
 * counters, and on timeout or next they advance to the following question. The shared
 * questionChoices map is filled before the first fragment is created, and callers read it through
 * getQuestionChoices. After the configured number of questions, the counters are stored as one
 * result row and the results screen replaces this one.
 */
package com.wi.countryfacts;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.fragments.CapitalLevel2Fragment;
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

public class CapitalLevel2Activity extends AppCompatActivity
        implements CapitalLevel2Fragment.CapitalLevel2Listener {

    /**
     * Zero-based position of the next fragment to create. After each showNextQuestion call it
     * equals the number of questions shown so far.
     */
    private int questionIndex;

    /**
     * Maps each question's region index to its answer choices. The TreeMap keeps keys in ascending
     * order, not in draw order. Each value holds four region indexes, and the key is one of them.
     */
    private TreeMap<Integer, ArrayList<Integer>> questionChoices;

    /**
     * Session tallies: reset in loadQuestions, raised by the listener methods and written by
     * saveResults.
     */
    private int goodAnswers;
    private int wrongAnswers;
    private int noAnswers;

    private PublisherAdView adView;

    /**
     * Confirming opens the results screen without calling saveResults, so an abandoned session
     * adds no result row. Cancel only closes the dialog, and the quiz goes on.
     */
    private void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(R.string.alert_dialog_end_test);
        builder.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        openResults();
                    }
                });
        builder.setNegativeButton(R.string.alert_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Puts the answer index first, then adds random distractors until there are four. A distractor
     * must pass the same capital-length test as questions, have a code that differs from code
     * ignoring case, and not already be in the list. The loop only ends if at least three such
     * regions exist.
     */
    private ArrayList<Integer> buildChoices(int index,String code,int nrOfCountries)
    {
        RegionList regionlist = RegionList.getInstance(this);

        ArrayList<Integer> list = new ArrayList<>();

        list.add(index);

        Random random = new Random(System.nanoTime());

        while (list.size() < 4) {
            int reg = random.nextInt(nrOfCountries);
            String code2 = regionlist.getCode(reg);

            if (CountryUtils.getDataCapital(this,code2).length() < Durations.SHORT_INTERVAL) {
                // Comparing codes, not just indexes, also rejects any other index that carries the
                // answer's code.
                if (!code.equalsIgnoreCase(code2)) {
                    if (!list.contains(reg)) {
                        list.add(reg);
                    }
                }
            }
        }

        // Shuffling moves the answer, which was added first, to a random one of the four
        // positions.
        Collections.shuffle(list,new Random(System.nanoTime()));

        return list;
    }

    /*
    **  Generate (random) a list of questions.
    **  For every question a list of possible answers will also be generated.
     */

    private void loadQuestions()
    {
        goodAnswers = 0;
        wrongAnswers = 0;
        noAnswers = 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The setting is stored as a string, and "10" is used when it is unset. A value that is
        // not a number makes valueOf throw.
        int nrOfQuestions = Integer.valueOf(prefs.getString(getResources().getString(R.string.key_questions_per_session),"10"));

        RegionList regionlist = RegionList.getInstance(this);
        // Reloading before size() makes the drawn indexes refer to the current region list.
        regionlist.reload();

        int nrOfCountries = regionlist.size();

        // Clearing lets a repeated call start again from an empty set.
        questionChoices.clear();

        int index;
        String code;

        Random random = new Random(System.nanoTime());

        // Draws until nrOfQuestions distinct indexes qualify. Repeated indexes and regions whose
        // capital fails the length test are skipped without counting. The list therefore needs at
        // least nrOfQuestions qualifying regions, or the loop never ends.
        while (questionChoices.size() < nrOfQuestions) {
            index = random.nextInt(nrOfCountries);

            if (!questionChoices.containsKey(index)) {
                code = regionlist.getCode(index);
                if (CountryUtils.getDataCapital(this,code).length() < Durations.SHORT_INTERVAL) {
                    ArrayList<Integer> list = buildChoices(index, code, nrOfCountries);
                    questionChoices.put(index, list);
                }
            }
        }
    }

    private void openResults()
    {
        // finish() after startActivity takes the quiz off the back stack, so back from the results
        // screen does not return here.
        Intent intent = new Intent(this,UitslagenActivity.class);
        startActivity(intent);
        finish();
    }

    private void saveResults()
    {
        ResultsDbHelper dbHelper = ResultsDbHelper.getInstance(this);

        ContentValues values = new ContentValues();

        // Milliseconds since the epoch. The keys are column names passed straight to insertResult.
        values.put("A_TIME_STAMP",System.currentTimeMillis());
        values.put("A_GOOD_ANSWERS",goodAnswers);
        values.put("A_WRONG_ANSWER",wrongAnswers);
        values.put("A_NO_ANSWER",noAnswers);

        dbHelper.insertResult(values);

        dbHelper.close();
    }
    /**
     * Creates the fragment for questionIndex and then increments it, so the subtitle counts from
     * 1. With 10 questions, the first call shows fragment 0 with "1/10". Once questionIndex
     * reaches 10, the next call saves and opens results instead. With no action bar, the call
     * returns having done neither.
     */
    private void showNextQuestion(){
        ActionBar actionbar = getSupportActionBar();

        if (actionbar == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every call, so changing the setting mid-session moves the end point.
        int questions = Integer.valueOf(prefs.getString(getResources().getString(R.string.key_questions_per_session),"10"));

        if (questionIndex < questions) {
            CapitalLevel2Fragment fragment = CapitalLevel2Fragment.newInstance(questionIndex);

            // commitAllowingStateLoss lets the swap happen even after the state has been saved,
            // for example on a timeout while paused. That change may then be lost on restore.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.enter,R.animator.exit)
                    .replace(R.id.layoutRootOefenen, fragment)
                    .commitAllowingStateLoss();
            questionIndex++;
            actionbar.setSubtitle(getResources().getString(R.string.trl_question) + " " + questionIndex + "/" + questions);
        }
        else {
            saveResults();
            openResults();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public TreeMap<Integer, ArrayList<Integer>> getQuestionChoices()
    {
        return questionChoices;
    }

    // from capital fragment to activity
    @Override
    public void onCorrectAnswer()
    {
        // Only counts and plays a sound. Moving on waits for onNextQuestion.
        goodAnswers++;
        CountryUtils.playSoundIfEnabled(this, R.raw.ok);
    }

    @Override
    public void onWrongAnswer()
    {
        wrongAnswers++;
        CountryUtils.playSoundIfEnabled(this, R.raw.wrong);
    }

    @Override
    public void onNextQuestion()
    {
        showNextQuestion();
    }

    @Override
    public void onTimeout()
    {
        // A timeout counts as unanswered and advances in one step.
        noAnswers++;

        showNextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        // Music stops before the dialog appears and stays stopped even if the user cancels.
        MusicPlayer.getInstance(this).stop();

        // super is not called, so back never leaves the quiz without the dialog.
        showExitDialog();
    }

    //=== override methods ===

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_level2);

        // The map must exist before loadQuestions, which clears and fills it.
        questionChoices = new TreeMap<>();
        questionIndex = 0;

        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            String title = getResources().getString(R.string.trl_game);

            title += " " + getResources().getString(R.string.trl_capitalCity);
            title += " " + getResources().getString(R.string.trl_level);
            title += " 2";

            actionbar.setTitle(title);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        adView = (PublisherAdView) findViewById(R.id.ad_view_quiz2);
        CountryUtils.loadAd(this,adView);

        // Questions must be loaded before the first fragment is created.
        loadQuestions();
        showNextQuestion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.test_menu, menu);

        return true;
    }

    @Override
    public void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The up arrow and the halt item both go through the exit dialog.
        if (id == android.R.id.home || id == R.id.halt) {
            showExitDialog();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (adView != null) {
            // Checked on every resume. GONE hides the ad and frees its layout space.
            if (CountryUtils.isAdDue(this)) {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
            else {
                adView.setVisibility(View.GONE);
            }

        }
    }
}
