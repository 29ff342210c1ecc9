/*
 * Runs one session of the level-one flag quiz. onCreate draws distinct regions whose names pass a
 * length test and builds four shuffled choices for each. It then shows one fragment per question.
 * Fragment callbacks update the good, wrong and unanswered counters, and onNextQuestion or
 * onTimeUp advances. The questionChoices map is filled before the first fragment is created and is
 * shared through getQuestionChoices. After the configured number of questions, the tallies are
 * stored as one result row and the results screen takes over.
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

import app.fragments.FlagLevel1Fragment;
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

public class FlagLevel1Activity extends AppCompatActivity
        implements FlagLevel1Fragment.OnFlagAnswerListener
{

    /**
     * Zero-based index of the next fragment. After each advance it equals the number of questions
     * shown.
     */
    private int questionIndex;
    /**
     * Question region index mapped to its four choice indexes, answer included. Keys stay in
     * ascending order, not draw order.
     */
    private TreeMap<Integer, ArrayList<Integer>> questionChoices;

    /**
     * Per-session tallies: reset by loadQuestions and stored by saveResults.
     */
    private int goodAnswers;
    private int wrongAnswers;
    private int noAnswers;

    private PublisherAdView adView;

    /**
     * OK goes to results without calling saveResults, so quitting early records nothing. Cancel
     * leaves the quiz running.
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
     * Returns the answer index plus three distinct random distractors, shuffled. Like the
     * capital quiz, this filters on the name length against Durations.SHORT_INTERVAL.
     */
    private ArrayList<Integer> buildChoices(int index, String code, int nrOfCountries)
    {
        RegionList regionlist = RegionList.getInstance(this);

        ArrayList<Integer> list = new ArrayList<>();

        list.add(index);

        Random random = new Random(System.nanoTime());

        // Loops until three distractors are found. It only ends if at least three other regions
        // with short enough names and distinct codes exist.
        while (list.size() < 4) {
            int i = random.nextInt(nrOfCountries);
            String country = regionlist.getName(i);
            if (country.length() < Durations.SHORT_INTERVAL) {
                String code2 = regionlist.getCode(i);

                // Checking the code as well as the index also rejects other regions that share the
                // answer's code.
                if (!code.equalsIgnoreCase(code2)) {
                    if (!list.contains(i)) {
                        list.add(i);
                    }
                }
            }
        }

        // Moves the answer away from position 0 to a random slot.
        Collections.shuffle(list,new Random(System.nanoTime()));

        return list;
    }

    private void loadQuestions()
    {
        // Chained assignment resets all three counters at the start of each session.
        goodAnswers = noAnswers = wrongAnswers = 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The number of questions, read from preferences with a default of 10. A non-numeric
        // value makes valueOf throw.
        int nrOfQuestions = Integer.valueOf(prefs.getString(getResources().getString(R.string.key_questions_per_session),"10"));

        RegionList regionlist = RegionList.getInstance(this);
        // Reloaded before size() so the drawn indexes match the current list.
        regionlist.reload();

        int nrOfCountries = regionlist.size();

        // Clearing makes a repeated call start from empty.
        questionChoices.clear();

        int index;

        Random random = new Random(System.nanoTime());

        // Repeated indexes and names that fail the test are skipped without counting. The loop
        // ends only once nrOfQuestions regions qualify, so at least that many must exist.
        while (questionChoices.size() < nrOfQuestions) {
            index = random.nextInt(nrOfCountries);

            if (!questionChoices.containsKey(index)) {
                // The region's name drives the length filter.
                String country = regionlist.getName(index);
                if (country.length() < Durations.SHORT_INTERVAL) {
                    String code = regionlist.getCode(index);

                    ArrayList<Integer> list = buildChoices(index, code, nrOfCountries);
                    questionChoices.put(index, list);
                }
            }
        }
    }

    private void openResults()
    {
        // finish() removes the quiz from the back stack, so back from results does not return to
        // it.
        Intent intent = new Intent(this, UitslagenActivity.class);
        startActivity(intent);
        finish();
    }

    private void saveResults()
    {
        ResultsDbHelper dbHelper = ResultsDbHelper.getInstance(this);

        ContentValues values = new ContentValues();

        // Milliseconds since the epoch. The keys go to insertResult as column names.
        values.put("A_TIME_STAMP", System.currentTimeMillis());
        values.put("A_GOOD_ANSWERS", goodAnswers);
        values.put("A_WRONG_ANSWER", wrongAnswers);
        values.put("A_NO_ANSWER", noAnswers);

        dbHelper.insertResult(values);

        dbHelper.close();
    }
    /**
     * Creates the fragment for questionIndex, then increments it for a 1-based subtitle. With 10
     * questions, the first call shows fragment 0 as "1/10", and the eleventh call saves and opens
     * results. With no action bar, nothing happens.
     */
    private void showNextQuestion()
    {
        ActionBar actionbar = getSupportActionBar();

        if (actionbar == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-read on every call, so a mid-session change to the setting moves the end point.
        int questions = Integer.valueOf(prefs.getString(getResources().getString(R.string.key_questions_per_session),"10"));

        if (questionIndex < questions) {
            FlagLevel1Fragment fragment = FlagLevel1Fragment.newInstance(questionIndex);

            // commitAllowingStateLoss still swaps the fragment after state is saved, for example
            // on a timeout while paused. That change may be lost on restore.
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
     * Hands out the live map itself, not a copy.
     */
    public TreeMap<Integer, ArrayList<Integer>> getQuestionChoices()
    {
        return questionChoices;
    }

    // from flag fragment to activity
    @Override
    public void onCorrect()
    {
        // Counting only. The next question comes from the separate onNextQuestion callback.
        goodAnswers++;
        CountryUtils.playSoundIfEnabled(this, R.raw.ok);
    }

    @Override
    public void onWrong()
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
    public void onTimeUp()
    {
        // A timeout counts as unanswered and advances at once.
        noAnswers++;

        showNextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        // The music stays stopped even if the user then cancels the dialog.
        MusicPlayer.getInstance(this).stop();

        // super is not called, so back only opens the exit dialog.
        showExitDialog();
    }

 //=======================
// override methods
//=======================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flag_level1);

        // Must exist before loadQuestions clears and fills it.
        questionChoices = new TreeMap<>();
        questionIndex = 0;

        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            String title = getResources().getString(R.string.trl_game);

            title += " " + getResources().getString(R.string.trl_flag);
            title += " " + getResources().getString(R.string.trl_level);
            title += " 1";

            actionbar.setTitle(title);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        adView = (PublisherAdView) findViewById(R.id.ad_view_quiz1);
        CountryUtils.loadAd(this,adView);

        // Questions are loaded before the first fragment is shown, which reads them.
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

        // The up arrow and the halt item share the exit dialog.
        if (id == android.R.id.home || id == R.id.halt) {
            showExitDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // The ad is paused before super.onPause.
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
            // Re-checked on each resume. GONE hides the ad and removes its layout space.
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
