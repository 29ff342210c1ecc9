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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wi.countryfacts.CapitalLevel2Activity;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the question for level 2 of the capital question page.
 * The flag of the country is shown. The user must choose the corresponding city
 */
public class CapitalLevel2Fragment extends Fragment implements View.OnClickListener {

    // Argument key for question number
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";

    /**
     * Buttons in layout order; their positions are the tags read in onClick.
     */
    private ArrayList<Button> answerButtons;
    private int questionIndex;

    private ImageView flagImage;
    private TextView cityText;
    private ProgressBar progressBar; // progress bar which counts down to 0
    private Timer countdownTimer;    // used by progress bar
    private Timer delayTimer;        // used for delay before going to next question
    private CapitalLevel2Listener listener;
    /**
     * Key from getQuestionChoices, which is also the region whose flag and name are shown.
     */
    private int correctRegionIndex;
    /**
     * Button position of the correct city. It stays -1 if the correct region is not among the
     * choices.
     */
    private int correctButtonIndex;

    /**
     * Activities that contain this fragment must implement this interface
     */
    public interface CapitalLevel2Listener {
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
            // Counts down one per second; at 0 the next tick reports a timeout.
            int progress = progressBar.getProgress();
            if (progress > 0) {
                progress--;
                progressBar.setProgress(progress);
            } else {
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
            // Null after onDetach, so a delayed callback is dropped.
            if(listener != null) {
                cancelTimers();
                listener.onNextQuestion();
            }
        }
    };

    public CapitalLevel2Fragment() {
        // Required empty public constructor
    }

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
        // Iterates the keys of getQuestionChoices in the map's own order; out of range gives 0.
        int count = 0;
        int mapKey = 0;
        // iterate to current key
        for(int key : ((CapitalLevel2Activity)getActivity()).getQuestionChoices().keySet()) {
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
     * initialize the question.
     * Set the country image, the text and set click handlers
     */
    private void setupQuestion() {
        // Stop running timers
        cancelTimers();

        RegionList regions = RegionList.getInstance(getActivity());
        correctButtonIndex = -1;

        correctRegionIndex = getMapKey(questionIndex);

        // Get the indices of regions/countries to choose from
        ArrayList<Integer> regionIndices = ((CapitalLevel2Activity)getActivity()).getQuestionChoices().get(correctRegionIndex);

        // Loop over buttons and assign items, clicking the buttons checks if answer is correct
        for(int i = 0; i < regionIndices.size(); i++) {
            int regionIndex = regionIndices.get(i);

            // Match against the map key to learn which button holds the right city.
            if(regionIndex == correctRegionIndex) {
                correctButtonIndex = i;
            }

            Button button = answerButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(this);
            // Each button shows the data for that choice's country code, while the heading shows
            // the correct country's name.
            String countryCode = regions.getCode(regionIndex);
            button.setText(CountryUtils.getDataCapital(getActivity(), countryCode));
        }

        // ensure correct flag and text is set
        String countryCode = regions.getCode(correctRegionIndex);
        flagImage.setImageDrawable(CountryUtils.loadFlag(getActivity(), countryCode));

        cityText.setText(regions.getName(correctRegionIndex));

        // load preference for time per question
        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);
        // Clamped to the max that onCreateView set from the same preference.
        progressBar.setProgress(timerMaxVal);

        // Start countdown timer for this question
        countdownTimer = new Timer();
        CountdownTask task = new CountdownTask();
        // Immediate first tick, then every second.
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment
     */
    public static CapitalLevel2Fragment newInstance(int currentQuestion) {
        CapitalLevel2Fragment fragment = new CapitalLevel2Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_QUESTION, currentQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CapitalLevel2Listener) {
            listener = (CapitalLevel2Listener) context;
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
        // Looked up first so a wrong click can mark the right button green.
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
        listener = (CapitalLevel2Listener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_capital_level_2, container, false);

        flagImage = rootView.findViewById(R.id.imageViewQuestion);
        cityText = rootView.findViewById(R.id.tvCapitalCity);

        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);

        progressBar = rootView.findViewById(R.id.progressBar);
        // Must precede setupQuestion's setProgress, since progress is clamped to max.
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
        // Needs flagImage, cityText and the buttons from onCreateView.
        setupQuestion();
    }
}
