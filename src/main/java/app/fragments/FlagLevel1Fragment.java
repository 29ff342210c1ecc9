/*
 * Runs one flag question: it shows the correct region's flag and four buttons with region names,
 * all taken from the host activity's question choices at the key in position currentQuestion. A
 * one-second Timer posts ticks to tickHandler on the main thread, which counts the progress bar
 * down and reports onTimeUp at zero. A tap colors the chosen and the correct button, reports
 * onCorrect or onWrong and stops the countdown. Three seconds later ResetTask reports
 * onNextQuestion. A null countdownTimer is the shared sign that the question is over.
 */
package app.fragments;

import android.app.Fragment;
import android.content.Context;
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

import com.wi.countryfacts.FlagLevel1Activity;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment must implement the
 * {@link OnFlagAnswerListener} interface to handle interaction events.
 * Use the {@link FlagLevel1Fragment#newInstance} factory method to create an instance of this
 * fragment.
 */
public class FlagLevel1Fragment extends Fragment implements View.OnClickListener {
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";
    /**
     * A position in the key order of the activity's question choices, not a region id.
     */
    private int currentQuestion;

    /**
     * Region id of the right answer, taken from getKeyAt.
     */
    private int correctAnswer;
    /**
     * Button position of the correct answer, or -1 if its id is not among the choices.
     */
    private int correctIndex;
    private Timer countdownTimer;
    private Timer resetTimer;
    private ProgressBar timeBar;
    private ArrayList<Button> answerButtons;
    private ImageView flagImage;

    /**
     * Set in onAttach and onCreate and cleared in onDetach; the handlers check it, so a message
     * still queued after detach does nothing.
     */
    private OnFlagAnswerListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param currentQuestion The initial question to ask.
     * @return A new instance of fragment FlagLevel1Fragment.
     */
    public static FlagLevel1Fragment newInstance(int currentQuestion) {
        FlagLevel1Fragment fragment = new FlagLevel1Fragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the question index survives the system recreating the fragment.
        args.putInt(ARG_CURRENT_QUESTION, currentQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFlagAnswerListener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnFlagAnswerListener) {
            listener = (OnFlagAnswerListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The question is over once stopTimers has cleared the countdown: answered, timed out or
        // left. Later taps are ignored.
        if (null == countdownTimer) {
            return;
        }
        // The tag is the button's position, set in startQuestion.
        int selectedIndex = (Integer) v.getTag();
        Button selectedButton = answerButtons.get(selectedIndex);
        Button correctButton = answerButtons.get(correctIndex);

        if (selectedIndex == correctIndex) {
            // Light up button.
            selectedButton.setBackgroundColor(Color.GREEN);

            if (null != listener) {
                listener.onCorrect();
            }
        } else {
            // Light up button red and correct one in green.
            selectedButton.setBackgroundColor(Color.RED);
            correctButton.setBackgroundColor(Color.GREEN);

            if (null != listener) {
                listener.onWrong();
            }
        }

        // Clearing the countdown here blocks further taps; the reset timer then reaches
        // onNextQuestion after 3000 ms through resetHandler.
        stopTimers();
        resetTimer = new Timer();
        resetTimer.schedule(new ResetTask(), 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentQuestion = getArguments().getInt(ARG_CURRENT_QUESTION);
        }
        // onAttach has already checked that this activity implements the interface, so the cast
        // holds.
        listener = (OnFlagAnswerListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flag_level_1, container, false);

        flagImage = (ImageView) view.findViewById(R.id.imageViewQuestion);

        // The preference is stored as a string and defaults to 10 seconds; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        int timePerQuestion = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getResources().getString(R.string.key_time_per_question), "10"));
        timeBar = (ProgressBar) view.findViewById(R.id.progressBar);
        timeBar.setMax(timePerQuestion);

        // The list order gives each button its index, so a choice list may have at most four
        // entries, or get(i) in startQuestion throws IndexOutOfBoundsException.
        answerButtons = new ArrayList<>();
        answerButtons.add((Button) view.findViewById(R.id.answer_button_1));
        answerButtons.add((Button) view.findViewById(R.id.answer_button_2));
        answerButtons.add((Button) view.findViewById(R.id.answer_button_3));
        answerButtons.add((Button) view.findViewById(R.id.answer_button_4));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The listener is cleared first, so any tick or reset message still queued is ignored, and
        // then both timers are cancelled.
        stopTimers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts here because startQuestion needs the buttons, flag image and time bar found in
        // onCreateView.
        startQuestion();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFlagAnswerListener {
        /**
         * Each method is called on the main thread: onCorrect or onWrong on a tap, onNextQuestion
         * three seconds later, and onTimeUp when the bar reaches zero.
         */
        void onCorrect();

        void onWrong();

        void onNextQuestion();

        void onTimeUp();
    }

    /**
     * Timer.cancel may be called more than once. Only countdownTimer is set to null, because
     * onClick reads that null as the question-over flag; resetTimer keeps its cancelled reference.
     */
    private void stopTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (resetTimer != null) {
            resetTimer.cancel();
        }
    }

    /**
     * Walks the key set in the map's iteration order and returns the index-th key, or 0 when the
     * index is past the end; with keys iterating 7, 3, 12, index 1 gives 3 and index 5 gives 0.
     */
    private int getKeyAt(int index) {
        int i = 0;

        for (int regionId : ((FlagLevel1Activity)getActivity()).getQuestionChoices().keySet()) {
            if (i == index) {
                return regionId;
            }
            i++;
        }

        return 0;
    }

    private void startQuestion() {
        // Cancels any earlier countdown so that two never tick at once.
        stopTimers();

        RegionList regionList = RegionList.getInstance(getActivity());

        correctAnswer = getKeyAt(currentQuestion);

        // Stays -1 if no choice matches the correct id.
        correctIndex = -1;
        ArrayList<Integer> answers = ((FlagLevel1Activity)getActivity()).getQuestionChoices().
            get(correctAnswer);

        for(int i = 0; i < answers.size(); i++) {
            int probableAnswerId = answers.get(i);
            if (probableAnswerId == correctAnswer) {
                correctIndex = i;
            }

            Button button = answerButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(this);

            button.setText(regionList.getName(probableAnswerId));
        }

        String countryAbbreviation = regionList.getCode(correctAnswer);
        // Only the correct region's flag is shown; the buttons carry the names.
        flagImage.setImageDrawable(CountryUtils.loadFlag(getActivity(), countryAbbreviation));

        int timePerQuestion = Integer.valueOf(PreferenceManager.
            getDefaultSharedPreferences(getActivity()).getString(getResources().
                getString(R.string.key_time_per_question), "10"));

        // The bar starts full. With the default 10, the tick at 0 ms shows 9, the tick at 9 s
        // reaches 0, and the tick at 10 s reports onTimeUp.
        timeBar.setProgress(timePerQuestion);
        countdownTimer = new Timer();
        countdownTimer.schedule(new TickTask(), 0, 1000);
    }

    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment; progress updates run there, not on the Timer's thread.
     */
    private final Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentValue = timeBar.getProgress();
            if (currentValue > 0) {
                timeBar.setProgress(--currentValue);
            } else {
                // No listener is attached only after onDetach, which has stopped the timer.
                if (null != listener) {
                    stopTimers();
                    listener.onTimeUp();
                }
            }
        }
    };

    /**
     * Stops any remaining timers before asking the host for the next question.
     */
    private final Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != listener) {
                stopTimers();
                listener.onNextQuestion();
            }
        }
    };

    /**
     * Runs on the Timer's background thread and only posts an empty message, leaving all view work
     * to the handler.
     */
    private class TickTask extends TimerTask {
        public void run() {
            tickHandler.sendEmptyMessage(0);
        }
    }

    private class ResetTask extends TimerTask {
        public void run() {
            resetHandler.sendEmptyMessage(0);
        }
    }
}
