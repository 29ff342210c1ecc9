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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.wi.countryfacts.AnthemLevel2Activity;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that shows the quiz question for level 2
 * A preview audio of the national anthem is played
 * The user can chose from 6 flags (only 1 matching country)
 */
public class AnthemLevel2Fragment extends Fragment implements View.OnClickListener {

    // Argument key for question number
    private static final String ARG_CURRENT_QUESTION = "ARG_CURRENT_QUESTION";

    /**
     * Six flags in reading order: row1 left to right, then row2. The tags from setupQuestion are
     * positions in this list.
     */
    private ArrayList<ImageView> imageViews;
    private int questionIndex;

    private ProgressBar progressBar; // progress bar which counts down to 0
    private Timer countdownTimer;    // used by progress bar
    private Timer delayTimer;        // used for delay before going to next question
    private AnthemLevel2Listener listener;
    /**
     * Position of the right flag in imageViews. It stays -1 if the choices lack the correct
     * region, and onClick would then fail.
     */
    private int correctImageIndex;

    /**
     * Activities that contain this fragment must implement this interface
     */
    public interface AnthemLevel2Listener {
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
            // Each tick takes one second off. When progress is already 0, the next tick stops the
            // audio and reports a timeout.
            int progress = progressBar.getProgress();
            if (progress > 0) {
                progress--;
                progressBar.setProgress(progress);
            } else {
                if(listener != null) {
                    cancelTimers();
                    MusicPlayer.getInstance(getActivity()).stop();
                    // Audio has to be stopped on timeout, because no click happened to stop it.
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
            // Null after onDetach, so a late delay does nothing.
            if(listener != null) {
                cancelTimers();
                listener.onNextQuestion();
            }
        }
    };

    public AnthemLevel2Fragment() {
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
        // Key order follows the activity's map iteration order; index past the end yields key 0.
        int count = 0;
        int mapKey = 0;
        // iterate to current key
        for(int key : ((AnthemLevel2Activity)getActivity()).getQuestions().keySet()) {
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
     * progress bar and assign and prepare flag images
     */
    private void setupQuestion() {
        // Stop running timers
        cancelTimers();

        RegionList regions = RegionList.getInstance(getActivity());
        correctImageIndex = -1;

        // get map key of current index
        int correctRegionIndex = getMapKey(questionIndex);

        // Get the indices of regions/countries to choose from
        ArrayList<Integer> regionIndices = ((AnthemLevel2Activity)getActivity()).getQuestions().get(correctRegionIndex);

        // Loop over image views and assign items, clicking them checks if answer is correct
        for(int i = 0; i < regionIndices.size(); i++) {
            int regionIndex = regionIndices.get(i);

            // The correct flag is the choice equal to the map key, which is the correct region.
            if(regionIndex == correctRegionIndex) {
                correctImageIndex = i;
            }

            ImageView imageView = imageViews.get(i);
            imageView.setTag(i);

            // The highlight colour is on the parent CardView, so each image must sit directly
            // inside one. This reset clears last question's green or red.
            CardView cv = (CardView)imageView.getParent();
            cv.setBackgroundColor(Color.WHITE);
            imageView.setOnClickListener(this);

            // Flags are loaded for every choice, while audio is played only for the correct
            // region.
            String countryCode = regions.getCode(regionIndex);
            imageView.setImageDrawable(CountryUtils.loadFlag(getActivity(), countryCode));
        }

        String countryCode = regions.getCode(correctRegionIndex);
        playAudio(countryCode);

        // load preference for time per question
        SharedPreferences preferences
            = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        int timerMaxVal = Integer.valueOf(timePerQuestion);
        progressBar.setProgress(timerMaxVal);

        // Start countdown timer for this question
        countdownTimer = new Timer();
        CountdownTask task = new CountdownTask();
        // Zero initial delay: the first tick lowers the bar at once.
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment
     */
    public static AnthemLevel2Fragment newInstance(int currentQuestion) {
        AnthemLevel2Fragment fragment = new AnthemLevel2Fragment();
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
        // Audio only plays in normal ringer mode. In silent or vibrate the question shows with no
        // sound.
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
        if (context instanceof AnthemLevel2Listener) {
            listener = (AnthemLevel2Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuizFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The question is over once cancelTimers has cleared the countdown: answered, timed out
        // or left. Later taps are ignored.
        if(countdownTimer == null) {
            return;
        }
        // Handle clicks on flag images
        int clickedIndex = (Integer)v.getTag();
        ImageView imageView = imageViews.get(clickedIndex);
        CardView clickedView = (CardView)imageView.getParent();

        ImageView rightImageView = imageViews.get(correctImageIndex);
        CardView rightView = (CardView)rightImageView.getParent();

        if(clickedIndex == correctImageIndex) {
            clickedView.setBackgroundColor(Color.GREEN);
            if(listener != null) {
                listener.onCorrectAnswer();
            }
        } else {
            clickedView.setBackgroundColor(Color.RED);
            rightView.setBackgroundColor(Color.GREEN);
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

        // Duplicates onAttach's assignment; onAttach already rejected hosts without the interface.
        listener = (AnthemLevel2Listener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_anthem_level_2, container, false);

        SharedPreferences preferences
            = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String timePerQuestion = preferences.getString(getResources().getString(R.string.key_time_per_question), "10");
        // A non-numeric preference throws here. The max must match the value setupQuestion sets as
        // progress.
        int timerMaxVal = Integer.parseInt(timePerQuestion);

        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        progressBar.setMax(timerMaxVal);

        imageViews = new ArrayList<>();

        // Both rows reuse the same child ids, so each lookup is scoped to its row layout.
        LinearLayout ll = rootView.findViewById(R.id.row1);
        imageViews.add(ll.findViewById(R.id.iv_oefenen_1));
        imageViews.add(ll.findViewById(R.id.iv_oefenen_2));
        imageViews.add(ll.findViewById(R.id.iv_oefenen_3));

        ll = rootView.findViewById(R.id.row2);
        imageViews.add(ll.findViewById(R.id.iv_oefenen_1));
        imageViews.add(ll.findViewById(R.id.iv_oefenen_2));
        imageViews.add(ll.findViewById(R.id.iv_oefenen_3));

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
        // setupQuestion needs the views from onCreateView, so it runs here.
        setupQuestion();
    }
}
