package app.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.wi.countryfacts.AnthemLevel1Activity;
import com.wi.countryfacts.R;
import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that shows the quiz question for level 1
 * A preview audio of the national anthem is played
 * The user can chose from 4 answers (only 1 correct)
 */
public class AnthemLevel1Fragment extends Fragment implements View.OnClickListener {

    // Argument key for question number
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";

    /**
     * Filled in onCreateView in layout order; a button's position in this list is the tag
     * setupQuestion gives it and the index onClick reads back.
     */
    private ArrayList<Button> answerButtons;
    private int questionIndex;

    private ProgressBar progressBar; // progress bar which counts down to 0
    private Timer countdownTimer;    // used by progress bar
    private Timer delayTimer;        // used for delay before going to next question
    private AnthemLevel1Listener listener;
    /**
     * Map key of the question, which is also the region index of the right answer, since
     * setupQuestion compares choices against it.
     */
    private int correctRegionIndex;
    /**
     * Position of the right button, not a region index. It stays -1 if the choices lack the
     * correct region, and onClick would then fail at answerButtons.get(-1).
     */
    private int correctButtonIndex;

    /**
     * Activities that contain this fragment must implement this interface
     */
    public interface AnthemLevel1Listener {
        void onCorrectAnswer();
        void onWrongAnswer();
        void onNextQuestion();
        void onTimeout();
    }

    // count down task triggers every second
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs on its own thread, so the tick is posted to the Handler to touch the
            // progress bar on the thread that made this fragment.
            countdownHandler.sendEmptyMessage(0);
        }
    }

    // Handles event of count down timer
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress counts down one unit per tick, so the value in seconds equals the time
            // left. With 10 seconds, the bar reaches 0 after ten ticks and timeout fires on the
            // eleventh.
            int progress = progressBar.getProgress();
            if (progress > 0) {
                progress--;
                progressBar.setProgress(progress);
            } else {
                // Once detached, nothing is reported; onDetach has stopped the timers.
                if(listener != null) {
                    cancelTimers();
                    // Audio is stopped here because a timeout gives no click that would stop it.
                    MusicPlayer.getInstance(getActivity()).stop();
                    listener.onTimeout();
                }
            }
        }
    };

    // Task to go to next question, waits for 3 seconds until transition
    private class NextQuestionTask extends TimerTask {
        @Override
        public void run() {
            delayHandler.sendEmptyMessage(0);
        }
    }

    // Handles event for next question task
    private final Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Null after onDetach. A delay that expired just before the user left the quiz can
            // still arrive.
            if(listener != null) {
                cancelTimers();
                listener.onNextQuestion();
            }
        }
    };

    public AnthemLevel1Fragment() {
        // Required empty public constructor
    }

    /**
     * Timer.cancel is final, so each question needs a new Timer. Cancelling one twice is harmless.
     */
    private void cancelTimers() {
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if(delayTimer != null) {
            delayTimer.cancel();
        }
    }

    /**
     * Get map key from map index.
     * Iterates 'mapIndex' number of times through the keys to get the one we need.
     * @param mapIndex the index of the map key to retrieve
     * @return the map key, or 0 if there is no key at that index
     */
    private int getMapKey(int mapIndex) {
        // Walks keys in the map's iteration order, so question n means the n-th key of that order.
        // A mapIndex past the end returns 0.
        int count = 0;
        int mapKey = 0;
        // iterate to current key
        for(int key : ((AnthemLevel1Activity)getActivity()).getQuestions().keySet()) {
            if (count == mapIndex) {
                mapKey = key;
                break;
            } else {
                count++;
            }
        }

        return mapKey;
    }


    /**
     * Initialize the question
     * progress bar and assign and prepare buttons
     */
    private void setupQuestion() {
        // Stop running timers
        cancelTimers();

        RegionList regions = RegionList.getInstance(getActivity());
        // -1 marks "not yet found" until the loop meets the correct region.
        correctButtonIndex = -1;

        // get map key of current index
        correctRegionIndex = getMapKey(questionIndex);

        // Get the indices of regions/countries to choose from
        ArrayList<Integer> regionIndices = ((AnthemLevel1Activity)getActivity()).getQuestions().get(correctRegionIndex);

        // Loop over buttons and assign items, clicking the buttons checks if answer is correct
        for(int i = 0; i < regionIndices.size(); i++) {
            int regionIndex = regionIndices.get(i);

            // The correct choice is found by comparing with the map key, so the key list of each
            // question must include the key itself.
            if(regionIndex == correctRegionIndex) {
                correctButtonIndex = i;
            }

            // More than four choices would run past the four buttons.
            Button button = answerButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(this);
            button.setText(regions.getName(regionIndex));
        }

        String countryCode = regions.getCode(correctRegionIndex);
        playAudio(countryCode);

        // load preference for time per question
        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a string, so an entry that is not a number throws
        // NumberFormatException here. If none is set, the default is 10 seconds.
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);
        // setProgress is clamped to the max from onCreateView, which reads the same preference.
        progressBar.setProgress(timerMaxVal);

        // Start countdown timer for this question
        countdownTimer = new Timer();
        CountdownTask task = new CountdownTask();
        // The first tick runs at once, so progress drops by one right away.
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment
     */
    public static AnthemLevel1Fragment newInstance(int currentQuestion) {
        AnthemLevel1Fragment fragment = new AnthemLevel1Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_QUESTION, currentQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plays the preview sound of national anthem of give country code.
     * @param countryCode code of the country to play an anthem of.
     */
    private void playAudio(String countryCode) {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            MusicPlayer musicPlayer = MusicPlayer.getInstance(getActivity());
            musicPlayer.setFragment(this);
            musicPlayer.play(countryCode);
        }
    }

    public void stopAudio() {
        MusicPlayer musicPlayer = MusicPlayer.getInstance(getActivity());
        musicPlayer.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, at attach time, rather than
        // later.
        if (context instanceof AnthemLevel1Listener) {
            listener = (AnthemLevel1Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The question is over once cancelTimers has cleared the countdown: answered, timed out
        // or left. Later taps are ignored.
        if(countdownTimer == null) {
            return;
        }
        // Handle clicks on answer buttons
        int clickedIndex = (Integer)v.getTag();
        Button clickedButton = answerButtons.get(clickedIndex);
        // Fetched before the check so the right answer can be highlighted on a wrong click.
        Button rightButton = answerButtons.get(correctButtonIndex);

        if(clickedIndex == correctButtonIndex) {
            clickedButton.setBackgroundColor(Color.GREEN);

            if(listener != null) {
                listener.onCorrectAnswer();
            }
        } else {
            clickedButton.setBackgroundColor(Color.RED);
            rightButton.setBackgroundColor(Color.GREEN);

            if(listener != null) {
                listener.onWrongAnswer();
            }
        }

        // stop countdown timer
        cancelTimers();

        // stop audio
        MusicPlayer.getInstance(getActivity()).stop();

        // go to next question after 3 seconds
        delayTimer = new Timer();
        NextQuestionTask task = new NextQuestionTask();
        delayTimer.schedule(task, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt(ARG_CURRENT_QUESTION);
        }
        // Assigned again from the activity, which onAttach has already checked.
        listener = (AnthemLevel1Listener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_anthem_level_1, container, false);


        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);

        progressBar = rootView.findViewById(R.id.progressBar);
        // Must be set before setupQuestion sets progress, since progress is clamped to max.
        progressBar.setMax(timerMaxVal);

        // Initialize buttons
        answerButtons = new ArrayList<>();
        answerButtons.add((Button)rootView.findViewById(R.id.answer_button_1));
        answerButtons.add((Button)rootView.findViewById(R.id.answer_button_2));
        answerButtons.add((Button)rootView.findViewById(R.id.answer_button_3));
        answerButtons.add((Button)rootView.findViewById(R.id.answer_button_4));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        cancelTimers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the buttons and progressBar exist when setupQuestion uses
        // them.
        setupQuestion();
    }
}
