/*
 * Shows a short countdown before a quiz starts. onCreate takes the game id from the launching
 * intent and sets the title and target activity from it. It then starts a Timer that fires a
 * TickTask every second on the timer's own thread. Each task only posts a message to handler,
 * which runs on the main thread. The handler lowers secondsLeft and shows it, and at zero it
 * cancels the timer, starts the target and finishes. The tick, the back press and onDestroy all
 * use cancelTimer to stop the timer.
 */
package com.wi.countryfacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a countdown from 4 titled after the chosen game, then starts that game's activity and
 * closes itself.
 */
public class CountdownActivity extends AppCompatActivity
{
    /**
     * Value on screen: set to 4 in onCreate and lowered by handler, never below zero.
     */
    private int secondsLeft;
    private Timer timer;
    /**
     * Activity class to launch at zero, chosen by the switch in onCreate.
     */
    private Class nextActivity;
    private TextView countdownView;

    @Override
    public void onBackPressed()
    {
        // Cancelling before super keeps a pending tick from launching a game after the user has
        // left.
        cancelTimer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // However the screen goes (rotation, the system), no later tick may launch the game.
        cancelTimer();
        super.onDestroy();
    }

    private void cancelTimer()
    {
        // timer stays null until onCreate assigns it. Calling Timer.cancel more than once has no
        // further effect.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread, so it touches no views and only hands the tick to
     * handler.
     */
    private class TickTask extends TimerTask
    {
        @Override
        public void run() { handler.sendEmptyMessage(0);}
    }

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it is bound to the main looper and may update views.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The guard keeps the count from dropping below zero.
            if (secondsLeft > 0) {
                secondsLeft--;
            }

            countdownView.setText("" + secondsLeft);

            // At zero the timer is cancelled before the launch, so no further ticks are scheduled.
            if (secondsLeft == 0) {
                cancelTimer();
                startActivity(new Intent(CountdownActivity.this, nextActivity));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);

        // Falls back to capital level 1 when the intent carries no game id.
        int game = getIntent().getIntExtra(getResources().getString(R.string.keySelectedGame), R.id.capital_level_1);

        String title = getResources().getString(R.string.trl_game) + " ";

        // Each case appends the subject and level to the title and sets nextActivity.
        switch (game) {
            case R.id.capital_level_1 :
                title += getResources().getString(R.string.trl_capitalCity);
                title += " " + getResources().getString(R.string.trl_level) + " 1";
                nextActivity = CapitalLevel1Activity.class;
                break;
            case R.id.capital_level_2 :
                title += getResources().getString(R.string.trl_capitalCity);
                title += " " + getResources().getString(R.string.trl_level) + " 2";
                nextActivity = CapitalLevel2Activity.class;
                break;
            case R.id.anthem_level_1 :
                title += getResources().getString(R.string.national_anthem);
                title += " " + getResources().getString(R.string.trl_level) + " 1";
                nextActivity = AnthemLevel1Activity.class;
                break;
            case R.id.anthem_level_2 :
                title += getResources().getString(R.string.national_anthem);
                title += " " + getResources().getString(R.string.trl_level) + " 2";
                nextActivity = AnthemLevel2Activity.class;
                break;
            case R.id.flag_level_1 :
                title += getResources().getString(R.string.trl_flag);
                title += " " + getResources().getString(R.string.trl_level) + " 1";
                nextActivity = FlagLevel1Activity.class;
                break;
            case R.id.flag_level_2 :
                title += getResources().getString(R.string.trl_flag);
                title += " " + getResources().getString(R.string.trl_level) + " 2";
                nextActivity = FlagLevel2Activity.class;
                break;
        }

        TextView textView = (TextView) findViewById(R.id.tvTitle);
        textView.setText(title);

        countdownView = (TextView) findViewById(R.id.tvCountdown);

        secondsLeft = 4;

        countdownView.setText("" + secondsLeft);

        timer = new Timer();
        TickTask tickTask = new TickTask();

        // A delay of 0 makes the first tick come at once. The 4 shows only briefly and drops
        // straight to 3, then 2, 1 and 0 follow at one-second steps. The game therefore starts
        // about three seconds after onCreate.
        timer.schedule(tickTask,0,1000);
    }
}
