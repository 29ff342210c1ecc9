package app.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wi.countryfacts.CapitalLevel1Activity;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the question for level 1 of the capital question page.
 * The user must choose the corresponding country of the city shown in this question page
 */
public class CapitalLevel1Fragment extends Fragment implements View.OnClickListener {

    // Argument key for question number
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";

    /**
     * Button position in this list equals its tag and its index in onClick.
     */
    private ArrayList<Button> answerButtons;
    private int questionIndex;

    private TextView cityText;
    private ProgressBar progressBar; // progress bar which counts down to 0
    private Timer countdownTimer;    // used by progress bar
    private Timer delayTimer;        // used for delay before going to next question
    private CapitalLevel1Listener listener;
    /**
     * Map key of the question, which is also the region index of the country whose capital is
     * shown.
     */
    private int correctRegionIndex;
    /**
     * Position of the right button. It stays -1 if the choices lack the correct region.
     */
    private int correctButtonIndex;

    /**
     * Activities that contain this fragment must implement this interface
     */
    public interface CapitalLevel1Listener {
        void onCorrectAnswer();
        void onWrongAnswer();
        void onNextQuestion();
        void onTimeout();
    }

    // count down task triggers every second
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
        }
    }

    // Handles event of count down timer
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One tick per second; the value left equals the seconds remaining, counted to 0
            // before timeout.
            int progress = progressBar.getProgress();
            if (progress > 0) {
                progress--;
                progressBar.setProgress(progress);
            } else {
                // Without a listener (detached), the timeout is ignored; onDetach has stopped the
                // ticks.
                if(listener != null) {
                    cancelTimers();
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
            // Null after onDetach, so a late delay does not advance the quiz.
            if(listener != null) {
                cancelTimers();
                listener.onNextQuestion();
            }
        }
    };

    public CapitalLevel1Fragment() {
        // Required empty public constructor
    }

    /**
     * A cancelled Timer cannot be reused; setupQuestion and onClick make new ones.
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
        // Position in the map's key iteration; index past the end returns key 0.
        int count = 0;
        int mapKey = 0;
        // iterate to current key
        for(int key : ((CapitalLevel1Activity)getActivity()).getQuestions().keySet()) {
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
     * Initialize the capital question
     * progress bar and assign and prepare buttons
     */
    private void setupQuestion() {
        // Stop running timers
        cancelTimers();

        RegionList regions = RegionList.getInstance(getActivity());
        correctButtonIndex = -1;

        correctRegionIndex = getMapKey(questionIndex);

        // Get the indices of regions/countries to choose from
        ArrayList<Integer> regionIndices = ((CapitalLevel1Activity)getActivity()).getQuestions().get(correctRegionIndex);

        // Loop over buttons and assign items, clicking the buttons checks if answer is correct
        for(int i = 0; i < regionIndices.size(); i++) {
            int regionIndex = regionIndices.get(i);

            // The right answer is found by comparing with the map key, so the choices must contain
            // it.
            if(regionIndex == correctRegionIndex) {
                correctButtonIndex = i;
            }

            Button button = answerButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(this);
            button.setText(regions.getName(regionIndex));
        }

        // show the city text of the correct country
        String countryCode = regions.getCode(correctRegionIndex);
        // The text comes from the country code of the correct region.
        cityText.setText(CountryUtils.getDataCapital(getActivity(), countryCode));

        // load preference for time per question
        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stored as a string; a non-numeric value throws. The default is 10 seconds.
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);
        progressBar.setProgress(timerMaxVal);

        // Start countdown timer for this question
        countdownTimer = new Timer();
        CountdownTask task = new CountdownTask();
        // First tick at time 0, then every 1000 ms.
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment
     */
    public static CapitalLevel1Fragment newInstance(int currentQuestion) {
        CapitalLevel1Fragment fragment = new CapitalLevel1Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_QUESTION, currentQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CapitalLevel1Listener) {
            listener = (CapitalLevel1Listener) context;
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
        // A button was clicked. Checks if its index was chosen as the correct one.
        int clickedIndex = (Integer)v.getTag();
        Button clickedButton = answerButtons.get(clickedIndex);
        // Fetched first so a wrong answer can also highlight the right button.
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
        listener = (CapitalLevel1Listener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_capital_level_1, container, false);

        cityText = rootView.findViewById(R.id.tvCapitalCity);

        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);

        progressBar = rootView.findViewById(R.id.progressBar);
        // Max must be set before setupQuestion sets the starting progress.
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
        // Views exist by now, so setupQuestion can fill them.
        setupQuestion();
    }
}
