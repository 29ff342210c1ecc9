/*
 * Runs one session of the level-two flag quiz. It draws distinct regions with no length test and
 * gives each question nine shuffled choice indexes, answer included. onCreate fills the shared
 * questionChoices map and then shows the first question fragment. Listener callbacks count
 * correct, wrong and timed-out answers. onNextQuestion and onTimeUp advance, and after the
 * configured count the tallies are saved and the results screen replaces this one.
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

import app.fragments.FlagLevel2Fragment;
import app.worldinfo.ResultsDbHelper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.utils.CountryUtils;
import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.TreeMap;

public class FlagLevel2Activity extends AppCompatActivity
        implements FlagLevel2Fragment.OnQuizAnswerListener
{
    /**
     * Next zero-based fragment index, which also equals the number of questions shown so far.
     */
    private int questionIndex;
    /**
     * Question region index mapped to nine choice indexes, answer included. The TreeMap keeps keys
     * in ascending order.
     */
    private TreeMap<Integer, ArrayList<Integer>> questionChoices;

    /**
     * Tallies reset in loadQuestions and written as one row by saveResults.
     */
    private int goodAnswers;
    private int wrongAnswers;
    private int noAnswers;

    private PublisherAdView adView;

    /**
     * OK opens results without saveResults, so an abandoned session is not stored. Cancel just
     * closes the dialog.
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
     * Answer first, then eight distractors with distinct indexes and a code different from the
     * answer's, ignoring case, then a shuffle. The loop ends only if at least eight such regions
     * exist.
     */
    private ArrayList<Integer> buildChoices(int index, String code, int nrOfCountries)
    {
        RegionList regionlist = RegionList.getInstance(this);

        ArrayList<Integer> list = new ArrayList<>();

        list.add(index);

        Random random = new Random(System.nanoTime());

        // Nine entries: the answer plus eight distractors, with no name or capital filter.
        while (list.size() < 9) {
            int i = random.nextInt(nrOfCountries);
            String code2 = regionlist.getCode(i);

            if (!code.equalsIgnoreCase(code2)) {
                if (!list.contains(i)) {
                    list.add(i);
                }
            }
        }

        // Shuffling places the answer at a random one of the nine positions.
        Collections.shuffle(list,new Random(System.nanoTime()));

        return list;
    }

    private void loadQuestions()
    {
        goodAnswers = 0;
        wrongAnswers = 0;
        noAnswers = 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String nr_of_questions = prefs.getString(getResources().getString(R.string.key_questions_per_session),"10");
        // "10" is used when the setting is unset. A value that is not a number makes valueOf
        // throw.
        int nrOfQuestions = Integer.valueOf(nr_of_questions);

        RegionList regionlist = RegionList.getInstance(this);
        // Reloaded first so the indexes match the current list size.
        regionlist.reload();

        int nrOfCountries = regionlist.size();

        // Clearing lets a repeated call start from empty.
        questionChoices.clear();

        int index;

        // Seeded from the wall clock, while buildChoices seeds from nanoTime.
        Random random = new Random(System.currentTimeMillis());

        // Only repeated indexes are skipped, so the region list must hold at least nrOfQuestions
        // entries for the loop to end.
        while (questionChoices.size() < nrOfQuestions) {
            index = random.nextInt(nrOfCountries);

            if (!questionChoices.containsKey(index)) {
                String code = regionlist.getCode(index);

                ArrayList<Integer> list = buildChoices(index, code, nrOfCountries);
                questionChoices.put(index, list);
            }
        }
    }

    private void openResults()
    {
        // finish() keeps back from the results screen from returning to a finished quiz.
        Intent intent = new Intent(this,UitslagenActivity.class);
        startActivity(intent);
        finish();
    }

    private void saveResults()
    {
        ResultsDbHelper dbHelper = ResultsDbHelper.getInstance(this);

        ContentValues values = new ContentValues();

        // Milliseconds since the epoch. The keys are passed to insertResult as column names.
        values.put("A_TIME_STAMP",System.currentTimeMillis());
        values.put("A_GOOD_ANSWERS",goodAnswers);
        values.put("A_WRONG_ANSWER",wrongAnswers);
        values.put("A_NO_ANSWER",noAnswers);

        dbHelper.insertResult(values);

        dbHelper.close();
    }
    /**
     * The fragment gets questionIndex before the increment, so the subtitle counts from 1. With 10
     * questions, the first call shows "1/10" and the eleventh saves and opens results. Without an
     * action bar, the call does nothing.
     */
    private void showNextQuestion()
    {
        ActionBar actionbar = getSupportActionBar();

        if (actionbar == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every call, so a mid-session change moves the end.
        int questions = Integer.valueOf(prefs.getString(getResources().getString(R.string.key_questions_per_session),"10"));

        if (questionIndex < questions) {
            FlagLevel2Fragment fragment = FlagLevel2Fragment.newInstance(questionIndex);

            // commitAllowingStateLoss lets the swap happen after state is saved, for example on a
            // timeout while paused. That change may be lost on restore.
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

    //=======================
    // listener from fragment
    //=======================

    @Override
    public void onCorrect()
    {
        // Counting only. Advancing waits for onNextQuestion.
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
        // Counts the question as unanswered and advances at once.
        noAnswers++;
        showNextQuestion();
    }

    @Override
    public void onBackPressed()
    {
        // Music stays stopped even if the dialog is cancelled.
        MusicPlayer.getInstance(this).stop();
        // super is not called, so back never closes the quiz directly.
        showExitDialog();
    }

    //=======================
    // override methods
    //=======================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_level2);

        // Created before loadQuestions, which clears and fills it.
        questionChoices = new TreeMap<>();
        questionIndex = 0;

        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            String title = getResources().getString(R.string.trl_game);

            title += " " + getResources().getString(R.string.trl_flag);
            title += " " + getResources().getString(R.string.trl_level);
            title += " 2";

            actionbar.setTitle(title);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        adView = (PublisherAdView) findViewById(R.id.ad_view_quiz2);
        CountryUtils.loadAd(this,adView);

        // Questions must exist before the first fragment is shown.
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
        if (adView != null) {
            // The ad is paused before super.onPause.
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (adView != null) {
            // Checked on each resume. GONE hides the ad without leaving a gap.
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
