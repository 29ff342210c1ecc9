/*
 * Drives the app from the home screen to a country screen, then checks three things reached from
 * its fact list: the help bubble on a heading, the ranking screen behind a compare link, and the
 * anthem screen with its play and stop button. Helpers move the Robolectric main looper forward,
 * take the intent the last tap started and build that activity, and search view trees for rows,
 * bubbles and texts. Servers is started once, before any test in the class.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tooltip.TooltipView;

import com.google.android.material.navigation.NavigationView;
import com.wi.detail.ShowAnthemActivity;
import com.wi.utils.MusicPlayer;
import com.wi.widget.RankedItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The help bubble, the ranking and the anthem, reached from the country screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryFactsTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    /**
     * Runs the main-looper tasks that fall due within the given milliseconds of simulated time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the screen the last tap on from opened, after checking that it is cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the intent removes it from the shadow's queue. Reusing it to build the activity
        // passes along its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // idle(0) runs the tasks already posted during setup.
        idle(0);
        return activity;
    }

    /** Home, Countries, the row of code, then the drawer item navId of the country screen. */
    static ShowCountryActivity openCountry(String code, int navId) {
        MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.main_button_overview).performClick();
        ListCountriesActivity list = next(home, ListCountriesActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // Every row whose code matches is clicked. If none matches, no screen is started and next
        // fails.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((RankedItem) rows.getItemAtPosition(i)).getCode().equals(code))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        }
        ShowCountryActivity country = next(list, ShowCountryActivity.class);
        ((NavigationView) country.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        idle(0);
        return country;
    }

    /** The row of the fact list whose heading is title. */
    static View factRow(Activity activity, String title) {
        // Only rows attached to the RecyclerView are searched, so the wanted row must be laid out
        // on screen.
        RecyclerView list = activity.findViewById(R.id.item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCiaHeading)).getText().toString().equals(title))
                return row;
        }
        throw new AssertionError("no row " + title);
    }

    static TooltipView bubble(Activity activity) {
        // Only direct children of the decor view are checked, so a bubble nested deeper is not
        // found.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TooltipView)
                return (TooltipView) decor.getChildAt(i);
        }
        return null;
    }

    /** The texts of the view tree, joined by "|". */
    static String texts(View view) {
        // A TextView ends the walk with its text plus "|", and other groups join their children in
        // order. For the bubble this gives "Population|Estimated number of inhabitants.|".
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-point event at (5, 5) in the view's coordinates, with both down time and event
        // time set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void headingTapShowsHelpBubbleUntilTouched() {
        ShowCountryActivity country = openCountry("nl", R.id.nav_people_and_society);
        assertNull(bubble(country));
        factRow(country, "Population").findViewById(R.id.tvCiaHeading).performClick();
        // 500 ms of looper time lets the bubble's posted work run before it is looked up.
        idle(500);
        TooltipView bubble = bubble(country);
        assertEquals("Population|Estimated number of inhabitants.|", texts(bubble));

        // A down and an up on the bubble dismiss it; after 500 ms it is gone from the decor view.
        touch(bubble, MotionEvent.ACTION_DOWN);
        touch(bubble, MotionEvent.ACTION_UP);
        idle(500);
        assertNull(bubble(country));
    }

    @Test
    public void compareOpensRankingWithCountryInBold() {
        ShowCountryActivity country = openCountry("nl", R.id.nav_people_and_society);
        TextView compare = factRow(country, "Population").findViewById(R.id.tvRanking);
        // 71 is the Netherlands' population rank, which the bold row below must carry.
        assertEquals("compare 71", compare.getText().toString());
        compare.performClick();
        RankingActivity ranking = next(country, RankingActivity.class);

        ListView rows = ranking.findViewById(R.id.rankingListView);
        assertEquals(50, rows.getCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView name = row.findViewById(R.id.tv_country);
            String line = texts(row);
            // A null typeface counts as not bold.
            if (name.getTypeface() != null && name.getTypeface().getStyle() == Typeface.BOLD)
                shown.append("bold:");
            shown.append(line).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("1|China|1.4 billion persons|\n3|United States|"));
        assertTrue(shown.toString(), shown.toString().contains("\nbold:71|Netherlands|17.8 million persons|\n"));
        // Splitting on "bold:" gives one more part than there are marks, so this checks for
        // exactly one bold row.
        assertEquals(1, shown.toString().split("bold:").length - 1);
    }

    @Test
    public void anthemRowOpensAnthemScreenThatPlaysUntilStopped() {
        ShowCountryActivity country = openCountry("nl", R.id.nav_government);
        // An earlier test's screen may have kept the shared player; leaving that screen stops it.
        MusicPlayer.getInstance(country).stop();
        // The expected source is the raw nl resource, addressed by its resource URI.
        DataSource nl = DataSource.toDataSource(country, Uri.parse("android.resource://com.wi.countryfacts/" + R.raw.nl));
        // MediaInfo gives it a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(nl, new ShadowMediaPlayer.MediaInfo(2000, 0));
        final List<ShadowMediaPlayer> created = new ArrayList<>();
        // Every media player created from here on is recorded, so the first one's data source can
        // be checked.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(shadow));
        factRow(country, "National anthem").performClick();
        ShowAnthemActivity anthem = next(country, ShowAnthemActivity.class);
        ImageButton speaker = anthem.findViewById(R.id.country_button_national_anthem);
        MusicPlayer player = MusicPlayer.getInstance(anthem);
        assertEquals(nl, created.get(0).getDataSource());
        assertTrue(player.isPlaying());
        assertIcon(R.drawable.ic_anthem_stop, speaker);

        // 2500 ms passes the 2000 ms duration, so playback completes and the icon goes back to
        // play.
        idle(2500);
        assertFalse(player.isPlaying());
        assertIcon(R.drawable.ic_anthem_play, speaker);

        // A tap while stopped plays again, and a tap while playing stops.
        speaker.performClick();
        assertTrue(player.isPlaying());
        assertIcon(R.drawable.ic_anthem_stop, speaker);
        speaker.performClick();
        assertFalse(player.isPlaying());
        assertIcon(R.drawable.ic_anthem_play, speaker);
    }

    static void assertIcon(int resId, ImageButton button) {
        assertNotNull(button.getDrawable());
        // Drawables loaded twice are different objects, so their constant states are compared
        // instead.
        assertEquals(button.getContext().getDrawable(resId).getConstantState(), button.getDrawable().getConstantState());
    }
}
