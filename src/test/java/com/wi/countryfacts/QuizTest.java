/*
 * Robolectric tests for the six quiz activities: the whole path from the game chooser through the
 * countdown to the quiz and its results screen, taps that come too late, and how questions and
 * choices are built. The app's singletons are reset by writing null into their static instance
 * fields before each test. The question map is read by calling the quiz's public method whose name
 * starts with getQuestion, and choice views are found by their Integer tags. A MediaPlayer shadow
 * hook records every data source, so the tests can tell which raw sounds played. Before each quiz
 * is built, preferences set the questions per session and the seconds per question.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.worldinfo.ResultsDbHelper;

import com.wi.utils.MusicPlayer;
import com.wi.utils.RegionList;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Game button, number of choices per question. */
    private static final int[][] GAMES = {{R.id.capital_level_1, 4}, {R.id.capital_level_2, 4},
            {R.id.flag_level_1, 4}, {R.id.flag_level_2, 9}, {R.id.anthem_level_1, 4}, {R.id.anthem_level_2, 6}};
    /**
     * Same order as GAMES; the tests index both by g and rely on it: entries 4 and 5 are the
     * anthem quizzes, and even g plays with sound on in the first test.
     */
    static final Class<?>[] QUIZZES = {CapitalLevel1Activity.class, CapitalLevel2Activity.class,
            FlagLevel1Activity.class, FlagLevel2Activity.class, AnthemLevel1Activity.class, AnthemLevel2Activity.class};
    /**
     * Filled by the media info provider set in reset; cleared before each test and before each
     * game so played sees one game's sounds only.
     */
    static final List<DataSource> PLAYED = new ArrayList<>();

    /** The singletons outlive Robolectric's per-test application; a phone has one process per run. */
    @Before
    public void reset() throws Exception {
        // Each of these classes must declare a static field named instance, or getDeclaredField
        // throws and the test fails before it starts.
        for (Class<?> c : new Class<?>[] {RegionList.class, MusicPlayer.class, ResultsDbHelper.class}) {
            setInstance(c, null);
        }
        PLAYED.clear();
        // The provider is asked about each data source a MediaPlayer is given; it records the
        // source and reports a 1000 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            PLAYED.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    static void setInstance(Class<?> c, Object value) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, value);
    }

    static boolean played(int rawId) {
        // Builds the android.resource URI of the raw resource, so played(R.raw.ok) is true only if
        // a player was given exactly that URI.
        return PLAYED.contains(DataSource.toDataSource("android.resource://com.wi.countryfacts/" + rawId));
    }

    /** Checks that this many sessions are saved; gives the first row's good, wrong and unanswered counts. */
    static String tallies(Context app, int sessions) {
        // Reads the first row only; with several sessions saved, it gives the counts of whichever
        // row queryResults returns first.
        Cursor c = ResultsDbHelper.getInstance(app).queryResults();
        assertEquals(sessions, c.getCount());
        c.moveToFirst();
        String tallies = c.getInt(c.getColumnIndex("A_GOOD_ANSWERS")) + " "
                + c.getInt(c.getColumnIndex("A_WRONG_ANSWER")) + " " + c.getInt(c.getColumnIndex("A_NO_ANSWER"));
        c.close();
        return tallies;
    }

    /** Runs the main looper (Timer ticks post to it) until cond holds. */
    static void waitUntil(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idles before each check, so a condition met by work already posted returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped so callers and lambdas need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static TreeMap<Integer, ArrayList<Integer>> questions(Activity quiz) throws Exception {
        // getMethods includes inherited public methods, in no fixed order, so the quiz must expose
        // exactly one method with this prefix; if none is found the result is null.
        for (Method m : quiz.getClass().getMethods()) {
            if (m.getName().startsWith("getQuestion")) {
                return (TreeMap<Integer, ArrayList<Integer>>) m.invoke(quiz);
            }
        }
        return null;
    }

    /** The choice views of the question shown, by their tag (the choice's position). */
    private static void collectChoices(View v, View[] out) {
        // Only clickable views with an Integer tag count; the tag is the slot in out, so a tag at
        // or beyond out.length throws.
        if (v.hasOnClickListeners() && v.getTag() instanceof Integer) {
            out[(Integer) v.getTag()] = v;
        }
        // Depth-first over the whole subtree, so choices nested in layouts are found too.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectChoices(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static int colour(View choice) {
        // A Button carries its own background; any other choice view is coloured through its
        // parent. A background that is not a ColorDrawable throws a ClassCastException.
        View shown = choice instanceof Button ? choice : (View) choice.getParent();
        return ((ColorDrawable) shown.getBackground()).getColor();
    }

    /** Job 2 and 3: each quiz, started from the chooser, plays right, wrong, time-out; the tally is saved. */
    @Test
    public void eachQuizCountsRightWrongAndTimeoutAndSavesTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Three questions of two seconds each; the progress bar max of 2 checked below comes from
        // this value.
        prefs.edit().putString("key_questions_per_session", "3").putString("key_time_per_question", "2").commit();
        GameActivity chooser = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (int g = 0; g < GAMES.length; g++) {
            // Sound is on for games 0, 2 and 4 and off for 1, 3 and 5; the ok and wrong sound
            // checks at the end of the loop expect exactly this.
            boolean sound = g % 2 == 0;
            prefs.edit().putBoolean("key_play_sound", sound).commit();
            PLAYED.clear();
            chooser.findViewById(GAMES[g][0]).performClick();
            CountdownActivity countdown = Robolectric.buildActivity(CountdownActivity.class,
                    shadowOf(chooser).getNextStartedActivity()).setup().get();
            // The countdown finishes by itself; this waits up to 8 s of real time while its ticks
            // run on the main looper.
            waitUntil(countdown::isFinishing, 8000);
            Intent start = shadowOf(countdown).getNextStartedActivity();
            assertEquals(QUIZZES[g].getName(), start.getComponent().getClassName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(QUIZZES[g].asSubclass(Activity.class), start).setup();
            AppCompatActivity quiz = (AppCompatActivity) controller.get();
            // The quiz takes its action bar title from the countdown screen's title.
            assertEquals(((TextView) countdown.findViewById(R.id.tvTitle)).getText().toString(),
                    quiz.getSupportActionBar().getTitle().toString());
            TreeMap<Integer, ArrayList<Integer>> map = questions(quiz);
            // TreeMap keys ascend, and the test assumes question q asks about keys.get(q).
            List<Integer> keys = new ArrayList<>(map.keySet());
            for (int q = 0; q < 3; q++) {
                assertEquals("Question " + (q + 1) + "/3", quiz.getSupportActionBar().getSubtitle().toString());
                View root = quiz.getFragmentManager().findFragmentById(R.id.layoutRootOefenen).getView();
                // Sized by the game's choice count, so the null check proves every position from 0
                // to count-1 has a view.
                View[] choices = new View[GAMES[g][1]];
                collectChoices(root, choices);
                assertFalse(Arrays.asList(choices).contains(null));
                assertEquals(2, ((ProgressBar) root.findViewById(R.id.progressBar)).getMax());
                int key = keys.get(q);
                // Anthem games (g 4 and 5) play the asked country's anthem, a raw resource named
                // after its region code.
                if (g >= 4) {
                    String code = RegionList.getInstance(app).getCode(key);
                    assertTrue(played(app.getResources().getIdentifier(code, "raw", app.getPackageName())));
                    assertTrue(MusicPlayer.getInstance(app).isPlaying());
                }
                // The third question gets no tap and is left to time out.
                if (q == 2) {
                    break;
                }
                // The answer's position in the choice list is also the tag of the right choice
                // view.
                int right = map.get(key).indexOf(key);
                // Question 1 is tapped right and question 2 wrong: the next position, wrapping;
                // for example right 3 of 4 taps 0.
                int tap = q == 0 ? right : (right + 1) % choices.length;
                choices[tap].performClick();
                // The right choice turns green whether or not it was tapped; a wrong tap also
                // turns red.
                assertEquals(Color.GREEN, colour(choices[right]));
                if (q == 1) {
                    assertEquals(Color.RED, colour(choices[tap]));
                }
                final String next = "Question " + (q + 2) + "/3";
                waitUntil(() -> next.equals(String.valueOf(quiz.getSupportActionBar().getSubtitle())), 6000);
            }
            // After the third question times out the quiz finishes and starts the results screen.
            waitUntil(quiz::isFinishing, 6000);
            assertEquals(UitslagenActivity.class.getName(),
                    shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
            // One session is saved per game and the database singleton is only reset before the
            // test, so game g leaves g+1 rows; each holds one right, one wrong and one unanswered.
            assertEquals("1 1 1", tallies(app, g + 1));
            assertEquals(sound, played(R.raw.ok));
            assertEquals(sound, played(R.raw.wrong));
            // Destroying the quiz stops its timers so they cannot tick into the next game.
            controller.pause().stop().destroy();
        }
    }

    /** Question 1: wrong, then right; question 2 times out, then right. Only the first counts; one session saved. */
    @Test
    public void tapsAfterTheAnswerOrTimeoutAreIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Two questions per session, so a time-out on question 2 ends the quiz.
        prefs.edit().putString("key_questions_per_session", "2").commit();
        for (int g = 0; g < QUIZZES.length; g++) {
            PLAYED.clear();
            // Ten seconds, so question 1 cannot time out while the test taps it.
            prefs.edit().putString("key_time_per_question", "10").commit();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(QUIZZES[g].asSubclass(Activity.class)).setup();
            AppCompatActivity quiz = (AppCompatActivity) controller.get();
            List<Integer> keys = new ArrayList<>(questions(quiz).keySet());
            for (int q = 0; q < 2; q++) {
                View[] choices = new View[GAMES[g][1]];
                collectChoices(quiz.getFragmentManager().findFragmentById(R.id.layoutRootOefenen).getView(), choices);
                // Read again each turn rather than kept from before the taps.
                int right = questions(quiz).get(keys.get(q)).indexOf(keys.get(q));
                if (q == 0) {
                    // A wrong tap answers question 1.
                    choices[(right + 1) % choices.length].performClick();
                    // Shortens the limit for question 2; the test only passes if question 2 times
                    // out within the 4 s wait.
                    prefs.edit().putString("key_time_per_question", "1").commit();
                } else {
                    // Question 2 times out, which ends the quiz.
                    waitUntil(quiz::isFinishing, 4000);
                }
                // A late right tap: after the wrong answer on question 1, and after the time-out
                // on question 2.
                choices[right].performClick();
                // After question 1 this waits for the quiz to move on; after question 2 the
                // subtitle already reads 2/2, so it returns at once.
                waitUntil(() -> "Question 2/2".equals(String.valueOf(quiz.getSupportActionBar().getSubtitle())), 5000);
            }
            // The ok sound never plays, so neither late right tap was scored.
            assertFalse(played(R.raw.ok));
            // Zero right, one wrong and one unanswered: only the first outcome of each question
            // counts.
            assertEquals("0 1 1", tallies(app, g + 1));
            controller.pause().stop().destroy();
        }
    }

    /**
     * buildOptions/buildChoices and loadQuestions: distinct choices that hold the answer; no name too
     * long to show where the quiz shows names; only countries with an anthem in the anthem quizzes.
     * Europe alone is checked, with four made-up entries: zy, zx (names too long), zz, zw (no anthem).
     */
    @Test
    public void questionsHaveDistinctChoicesWithTheAnswerAndOnlyShowableCountries() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Only Europe stays enabled, so every question comes from Europe plus the four made-up
        // codes.
        for (String region : new String[] {"keyCbAsia", "keyCbAfrica", "keyCbAmerica", "keyCbOceania"}) {
            prefs.edit().putBoolean(region, false).commit();
        }
        final List<String> fakes = Arrays.asList("zy", "zx", "zz", "zw");
        final Resources base = app.getResources();
        // Wraps the real resources and changes only the three lookups the RegionList uses for the
        // fake entries.
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Appends the four fake codes to Europe's comma-separated list of codes.
                return base.getString(id) + (id == R.string.Europe ? ",zy,zx,zz,zw" : "");
            }

            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Strips a data_ prefix, so "zx" and "data_zx" both map to index 1 and id 2; fake
                // ids are 1 to 4.
                int fake = fakes.indexOf(name.replace("data_", ""));
                return fake >= 0 ? fake + 1 : base.getIdentifier(name, type, pkg);
            }

            @Override
            public String[] getStringArray(int id) {
                // For ids 1 to 4, index 1 of the array holds the name: ids 1 and 2 (zy, zx) get a
                // long name, ids 3 and 4 get "Anthemless".
                return id < 1 || id > 4 ? base.getStringArray(id)
                        : new String[] {"", id <= 2 ? "A country name too long to show" : "Anthemless"};
            }
        };
        // The constructor is called through reflection with a context that hands out res, and the
        // result is set as the singleton the quizzes will read.
        Constructor<RegionList> make = RegionList.class.getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        setInstance(RegionList.class, make.newInstance(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        }));
        List<String> none = new ArrayList<>();
        List<String> longNames = fakes.subList(0, 2);
        // Indexed like QUIZZES: level 1 capital and flag quizzes exclude the long names, the level
        // 2 ones exclude nothing, and both anthem quizzes exclude all four fakes.
        List<?>[] banned = {longNames, none, longNames, none, fakes, fakes};
        for (int g = 0; g < QUIZZES.length; g++) {
            // 12 of the 14 entries (10 in the anthem quizzes: all with an anthem), so a skipped check shows.
            int count = g < 4 ? 12 : 10;
            prefs.edit().putString("key_questions_per_session", "" + count).commit();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(QUIZZES[g].asSubclass(Activity.class)).setup();
            TreeMap<Integer, ArrayList<Integer>> map = questions(controller.get());
            // One map entry per question.
            assertEquals(count, map.size());
            for (Integer key : map.keySet()) {
                ArrayList<Integer> choices = map.get(key);
                // Set size and list size both equal the game's choice count, so every choice is
                // distinct.
                assertEquals(GAMES[g][1], new HashSet<>(choices).size());
                assertEquals(GAMES[g][1], choices.size());
                assertTrue(choices.contains(key));
                for (int choice : choices) {
                    // Each choice is checked, not only the answer, so a banned country cannot
                    // appear even as a wrong option.
                    assertFalse(banned[g].contains(RegionList.getInstance(app).getCode(choice)));
                }
            }
            controller.pause().stop().destroy();
        }
    }
}
