/*
 * Walks the game flow in Robolectric: choosing a game, the countdown, the quizzes and the stored
 * results list. Shared servers start once per class, and the shared quiz state is reset through
 * QuizTest before every test. Screens are chained by reading the intent each activity recorded and
 * building the next activity from it. Dialogs are read after idling the main looper, so a dialog
 * posted by a click is already showing. The timer test drives each screen through pause, stop and
 * destroy, then checks that real time no longer changes what it shows.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.worldinfo.ResultsDbHelper;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    @Before
    public void reset() throws Exception {
        // Reuses QuizTest's reset so each game test starts from the same stored state.
        new QuizTest().reset();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the previous screen opened some other activity, before that activity is
        // built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Idles first, because the dialog may only be shown by a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Job 1: home -> game chooser -> countdown titled after the game counts 4..0 -> the quiz starts. */
    @Test
    public void chosenGameCountsDownFromFourAndStarts() {
        MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.main_button_game).performClick();
        GameActivity chooser = next(home, GameActivity.class);
        chooser.findViewById(R.id.flag_level_2).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        // Only onCreate runs here, not setup; the countdown must still count and finish from that
        // state.
        final CountdownActivity countdown = Robolectric.buildActivity(CountdownActivity.class, intent).create().get();
        assertEquals("Game Flag Level 2", text(countdown.getWindow().getDecorView(), R.id.tvTitle));
        final TextView count = countdown.findViewById(R.id.tvCountdown);
        final StringBuilder seen = new StringBuilder(count.getText());
        // The lambda adds each count text that differs from the last one recorded, so repeated
        // reads of the same digit and empty texts are not added. It reports done once the
        // countdown finishes, with 8000 as the wait limit passed to QuizTest.waitUntil.
        QuizTest.waitUntil(() -> {
            String shown = count.getText().toString();
            if (!seen.toString().endsWith(shown)) {
                seen.append(shown);
            }
            return countdown.isFinishing();
        }, 8000);
        // Each of 4, 3, 2, 1 and 0 must appear once, in order, before the countdown hands over to
        // the chosen quiz.
        assertEquals("43210", seen.toString());
        assertEquals(FlagLevel2Activity.class.getName(),
                shadowOf(countdown).getNextStartedActivity().getComponent().getClassName());
    }

    /** Leaving the countdown or a quiz other than by Back (a rotation, say) stops its timer. */
    @Test
    public void leavingTheCountdownOrAQuizStopsItsTimer() throws Exception {
        List<Class<?>> screens = new ArrayList<>(Arrays.asList(QuizTest.QUIZZES));
        screens.add(CountdownActivity.class);
        List<View> timers = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (Class<?> cls : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup();
            // The countdown's timer is its count text; every quiz's timer is its progress bar.
            timers.add(controller.get().findViewById(cls == CountdownActivity.class ? R.id.tvCountdown : R.id.progressBar));
            // Pause, stop and destroy leave the screen other than by Back, as a rotation does.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Records what the timer shows right after the screen is gone; later reads must match
            // it.
            shown.add(state(timers.get(timers.size() - 1)));
        }
        // Real time passes so that a timer still running would have changed its view by the second
        // check.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < timers.size(); i++) {
            assertEquals(shown.get(i), state(timers.get(i)));
        }
    }

    private static String state(View timer) {
        // Reduces both timer kinds to a string, so text and progress compare the same way.
        return timer instanceof TextView ? ((TextView) timer).getText().toString() : "" + ((ProgressBar) timer).getProgress();
    }

    /** Job 3: Back or halt asks to end the test; Cancel stays, OK opens the results. */
    @Test
    public void backOrHaltAsksToEndTheTestAndOkOpensResults() {
        // Each of the six quiz screens must handle Back and the halt menu item the same way.
        for (Class<?> cls : new Class<?>[] {CapitalLevel1Activity.class, CapitalLevel2Activity.class,
                FlagLevel1Activity.class, FlagLevel2Activity.class, AnthemLevel1Activity.class, AnthemLevel2Activity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup();
            Activity quiz = controller.get();
            quiz.onBackPressed();
            AlertDialog dialog = latestDialog();
            assertEquals("End the test?", text(dialog.getWindow().getDecorView(), android.R.id.message));
            // Cancel dismisses the dialog and the quiz keeps running.
            tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            assertFalse(quiz.isFinishing());
            assertTrue(shadowOf(quiz).clickMenuItem(R.id.halt));
            // halt brings up the same question; OK finishes the quiz and starts the results
            // screen, which next checks.
            tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(quiz.isFinishing());
            next(quiz, UitslagenActivity.class);
            // Destroying each quiz ends it before the next class is tried.
            controller.pause().stop().destroy();
        }
    }

    /** Job 4: the drawer opens the results, newest first; delete asks, then removes the row. */
    @Test
    public void resultsListNewestFirstAndDeleteAsksThenRemovesTheRow() {
        ResultsDbHelper db = ResultsDbHelper.getInstance(RuntimeEnvironment.getApplication());
        // Each row is timestamp millis, good answers, wrong answers; the second row is the newer
        // one.
        long[][] rows = {{1_600_000_000_000L, 1, 2}, {1_700_000_000_000L, 3, 0}};
        for (long[] row : rows) {
            ContentValues cv = new ContentValues();
            cv.put("A_TIME_STAMP", row[0]);
            cv.put("A_GOOD_ANSWERS", row[1]);
            cv.put("A_WRONG_ANSWER", row[2]);
            db.insertResult(cv);
        }
        MainActivity home = HomeScreenTest.launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_game_results, 0);
        // The drawer is opened and closed with animation off, so the choice made on the drawer
        // menu starts the results screen at once.
        drawer.closeDrawer(GravityCompat.START, false);
        UitslagenActivity results = next(home, UitslagenActivity.class);
        ListView list = results.findViewById(R.id.lv_uitslagen);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM HH:mm");
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Newest first: list row 0 must match rows[1] and list row 1 must match rows[0].
            long[] expected = rows[1 - i];
            assertEquals(sdf.format(expected[0]) + " " + expected[1] + " " + expected[2], text(row, R.id.tv_datum)
                    + " " + text(row, R.id.tv_goed_uitslag) + " " + text(row, R.id.tv_fout_uitslag));
        }
        list.getChildAt(0).findViewById(R.id.imageButton).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Delete " + sdf.format(rows[1][0]) + "?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The row is still listed while the question is open; only OK deletes it.
        assertEquals(2, list.getAdapter().getCount());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db.queryResults().getCount());
        // The older row, with 1 good answer, is what remains, both in the list and in the
        // database.
        assertEquals("1", text(list.getChildAt(0), R.id.tv_goed_uitslag));
    }
}
