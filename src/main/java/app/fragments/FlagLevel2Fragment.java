/*
 * Runs one reverse flag question: it shows the correct region's name above a grid of nine flag
 * images, each inside a CardView. The choices come from the host activity's question choices at
 * the key in position currentQuestion. A one-second Timer posts ticks to tickHandler on the main
 * thread, which counts the progress bar down and reports onTimeUp at zero. A tap tints the chosen
 * card and, if the answer is wrong, the correct card too, then reports the result and stops the
 * countdown. ResetTask reports onNextQuestion three seconds later. A null countdownTimer tells
 * onClick the question is over.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.wi.countryfacts.FlagLevel2Activity;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment must implement the
 * {@link OnQuizAnswerListener} interface to handle interaction events.
 * Use the {@link FlagLevel2Fragment#newInstance} factory method to create an instance of this
 * fragment.
 */
public class FlagLevel2Fragment extends Fragment implements View.OnClickListener {
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";
    /**
     * Index into the key order of FlagLevel2Activity's question choices.
     */
    private int currentQuestion;

    private int correctAnswer;
    /**
     * Grid position of the correct flag, or -1 when the correct id is missing from the choices.
     */
    private int correctIndex;
    private Timer countdownTimer;
    private Timer resetTimer;
    private ProgressBar timeBar;
    /**
     * Nine images held in grid order, row by row.
     */
    private ArrayList<ImageView> answerImages;
    private TextView questionText;

    /**
     * Cleared in onDetach; both handlers check it before reporting.
     */
    private OnQuizAnswerListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param currentQuestion The initial question to ask.
     * @return A new instance of fragment FlagLevel2Fragment.
     */
    public static FlagLevel2Fragment newInstance(int currentQuestion) {
        FlagLevel2Fragment fragment = new FlagLevel2Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_QUESTION, currentQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement OnQuizAnswerListener ends attachment with a
        // RuntimeException.
        if (context instanceof OnQuizAnswerListener) {
            listener = (OnQuizAnswerListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuizFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The question is over once stopTimers has cleared the countdown: answered, timed out or
        // left. Later taps are ignored.
        if (null == countdownTimer) {
            return;
        }
        int selectedIndex = (Integer) v.getTag();
        // Colors go on the parent card, so every answer image must sit directly inside a CardView,
        // or this cast throws ClassCastException.
        CardView selectedCard = (CardView) answerImages.get(selectedIndex).getParent();
        CardView correctCard = (CardView) answerImages.get(correctIndex).getParent();

        if (selectedIndex == correctIndex) {
            // Light up button.
            selectedCard.setBackgroundColor(Color.GREEN);

            if (null != listener) {
                listener.onCorrect();
            }
        } else {
            // Light up button red and correct one in green.
            selectedCard.setBackgroundColor(Color.RED);
            correctCard.setBackgroundColor(Color.GREEN);

            if (null != listener) {
                listener.onWrong();
            }
        }

        // Nulling the countdown here makes later taps return early; the 3000 ms reset timer then
        // leads to onNextQuestion through resetHandler.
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
        // The cast is covered by the interface check in onAttach.
        listener = (OnQuizAnswerListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flag_level_2, container, false);

        questionText = (TextView) view.findViewById(R.id.tv_question);

        // Seconds per question come from a string preference that defaults to 10, and the bar's
        // maximum equals that count.
        int timePerQuestion = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getResources().getString(R.string.key_time_per_question), "10"));
        timeBar = (ProgressBar) view.findViewById(R.id.progressBar);
        timeBar.setMax(timePerQuestion);

        answerImages = new ArrayList<>();
        // All three rows reuse the ids iv_oefenen_1 to iv_oefenen_3, so each lookup is scoped to
        // its row; searching the whole view would return the first row's image every time. Indexes
        // run 0 to 2 in row1, 3 to 5 in row2 and 6 to 8 in row3, so index 4 is the middle of the
        // grid.
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.row1);
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_1));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_2));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_3));

        ll = (LinearLayout) view.findViewById(R.id.row2);
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_1));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_2));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_3));

        ll = (LinearLayout) view.findViewById(R.id.row3);
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_1));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_2));
        answerImages.add((ImageView) ll.findViewById(R.id.iv_oefenen_3));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The listener is cleared before the timers stop, so queued messages do nothing.
        stopTimers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the images, question text and bar found in onCreateView, so it runs here and not
        // in onCreate.
        startQuestion();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnQuizAnswerListener {
        /**
         * All four are called on the main thread, from onClick or from the two handlers.
         */
        void onCorrect();

        void onWrong();

        void onNextQuestion();

        void onTimeUp();
    }

    /**
     * Only countdownTimer is set to null, because onClick reads that null as the question-over
     * flag; repeating Timer.cancel has no further effect.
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
     * Returns the index-th key in the map's iteration order, or 0 past the end; keys iterating 4,
     * 9, 2 give 2 for index 2.
     */
    private int getKeyAt(int index) {
        int i = 0;

        for (int regionId : ((FlagLevel2Activity) getActivity()).getQuestionChoices().keySet()) {
            if (i == index) {
                return regionId;
            }
            i++;
        }

        return 0;
    }

    private void startQuestion() {
        // Cancels any running countdown before a new one starts.
        stopTimers();

        RegionList regionList = RegionList.getInstance(getActivity());

        correctIndex = -1;
        correctAnswer = getKeyAt(currentQuestion);
        ArrayList<Integer> answers = ((FlagLevel2Activity) getActivity()).getQuestionChoices().get(correctAnswer);

        // A choice list longer than nine makes answerImages.get(i) throw
        // IndexOutOfBoundsException; with fewer choices, the images past the list's size are left
        // untouched.
        for (int i = 0; i < answers.size(); i++) {
            int probableAnswerId = answers.get(i);
            if (probableAnswerId == correctAnswer) {
                correctIndex = i;
            }

            ImageView imageView = answerImages.get(i);
            imageView.setTag(i);
            ((CardView)imageView.getParent()).setBackgroundColor(Color.WHITE);
            imageView.setOnClickListener(this);

            String countryAbbreviation = regionList.getCode(probableAnswerId);
            imageView.setImageDrawable(CountryUtils.loadFlag(getActivity(), countryAbbreviation));
        }

        // The correct region's name is the question; the flags are the answers.
        questionText.setText(regionList.getName(correctAnswer));

        int timePerQuestion = Integer.valueOf(PreferenceManager.
                getDefaultSharedPreferences(getActivity()).getString(getResources().
                getString(R.string.key_time_per_question), "10"));

        // The bar starts full. With 10 seconds, the ticks from 0 ms to 9 s take it from 10 down to
        // 0, and the tick at 10 s reports onTimeUp.
        timeBar.setProgress(timePerQuestion);
        countdownTimer = new Timer();
        countdownTimer.schedule(new TickTask(), 0, 1000);
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread creating the fragment, so
     * the bar changes there and not on the Timer thread.
     */
    private final Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentValue = timeBar.getProgress();
            if (currentValue > 0) {
                timeBar.setProgress(--currentValue);
            } else {
                // With no listener attached, onDetach has already stopped the timer.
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
     * Work on the Timer thread is limited to posting a message.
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
