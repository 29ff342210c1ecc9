/*
 * Robolectric tests for the screens reached from the home screen's menu: settings, about and
 * remove ads. openFromMenu taps a menu item and builds whatever activity the resulting intent
 * names. The settings tests change preferences through the settings fragment's own Preference
 * objects, then build a quiz or the country list and check that it follows them. The remove-ads
 * test switches BillingStandIn's purchase flag and checks both the message and the ad on a newly
 * launched home screen.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.wi.stubs.BillingStandIn;
import com.wi.utils.RegionList;
import com.wi.widget.RankedItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @BeforeClass
    public static void servers() {
        // Sets the countryfacts.* system properties before any screen that loads from the servers
        // is built.
        Servers.start();
    }

    /** Taps the home screen's menu item and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private static Activity openFromMenu(int itemId) throws Exception {
        MainActivity home = HomeScreenTest.launch();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The class is looked up from the intent's component name, so any screen a menu item
        // starts can be built with its own intent.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        // Runs work posted while the screen was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The settings screen's preference for the given key, as the user sees it. */
    @SuppressWarnings("unchecked")
    private static <T> T setting(Activity settings, int keyId) {
        // The settings fragment must sit in android.R.id.content; in any other container this
        // finds nothing and findPreference fails.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The cast is unchecked, so asking for the wrong preference type throws a
        // ClassCastException at the call site.
        return (T) fragment.findPreference(settings.getString(keyId));
    }

    @Test
    public void gameSettingsShapeTheQuiz() throws Exception {
        Activity settings = openFromMenu(R.id.action_settings);
        // Setting the value through the preference writes it to shared preferences, where the quiz
        // reads it.
        this.<ListPreference>setting(settings, R.string.key_questions_per_session).setValue("3");
        this.<ListPreference>setting(settings, R.string.key_time_per_question).setValue("5");
        // Leaves Europe as the only region and turns sound off.
        for (int key : new int[] {R.string.keyCbAsia, R.string.keyCbAfrica, R.string.keyCbAmerica, R.string.keyCbOceania, R.string.key_play_sound}) {
            this.<CheckBoxPreference>setting(settings, key).setChecked(false);
        }
        // RegionList is a process-wide singleton: a fresh one reads this test's settings.
        Field instance = RegionList.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final List<Object> players = new ArrayList<>();
        // Records every MediaPlayer created, so an empty list shows the tap played nothing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<CapitalLevel1Activity> controller = Robolectric.buildActivity(CapitalLevel1Activity.class).setup();
        try {
            CapitalLevel1Activity quiz = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Question 1/3", quiz.getSupportActionBar().getSubtitle().toString());
            // The progress bar's max follows the five seconds per question set above.
            assertEquals(5, ((ProgressBar) quiz.findViewById(R.id.progressBar)).getMax());
            RegionList regions = RegionList.getInstance(quiz);
            List<String> europe = Arrays.asList(quiz.getString(R.string.Europe).split(","));
            // Same size, and every code is in Europe's list, so the region list holds exactly
            // Europe.
            assertEquals(europe.size(), regions.size());
            for (int i = 0; i < regions.size(); i++) {
                assertTrue(europe.contains(regions.getCode(i)));
            }
            quiz.findViewById(R.id.answer_button_1).performClick();
            assertTrue(players.isEmpty());
        } finally {
            // Ends the quiz's timers and leaves no stale singleton for later tests.
            controller.destroy();
            instance.set(null, null);
        }
    }

    @Test
    public void displaySettingsChangeTheCountryList() throws Exception {
        Activity settings = openFromMenu(R.id.action_settings);
        // Letter size "3" should give rows the platform's Large text size; the list should be
        // sorted by area.
        this.<ListPreference>setting(settings, R.string.keySelectedLetterSize).setValue("3");
        this.<ListPreference>setting(settings, R.string.key_selected_sorting_topic).setValue("Area");
        MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.main_button_overview).performClick();
        Activity list = Robolectric.buildActivity(ListCountriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the Large text size the current theme resolves, so the test does not depend on a
        // pixel value.
        TypedArray large = list.obtainStyledAttributes(android.R.style.TextAppearance_Large, new int[] {android.R.attr.textSize});
        // Float sizes compare within 0.01.
        assertEquals(large.getDimension(0, 0), ((TextView) list.findViewById(R.id.tv_country_details)).getTextSize(), 0.01);
        large.recycle();
        // Sorted by area: the largest of the listed countries first, with its unit.
        assertEquals("us", ((RankedItem) ((ListView) list.findViewById(R.id.listview)).getItemAtPosition(0)).getCode());
        assertTrue(((TextView) list.findViewById(R.id.tv_country_sort_info)).getText().toString().endsWith("km\u00b2"));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        Activity about = openFromMenu(R.id.action_about);
        ArrayList<View> names = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(names, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(names.isEmpty());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void removeAdsNeedsACompletedPurchase() throws Exception {
        Activity screen = openFromMenu(R.id.action_remove_ads);
        TextView details = screen.findViewById(R.id.ads_details);
        // Without a purchase the button reports failure and the home screen still shows the ad.
        screen.findViewById(R.id.button_rempve_ads).performClick();
        assertEquals(screen.getString(R.string.remove_ads_failed), details.getText().toString());
        assertEquals(View.VISIBLE, HomeScreenTest.launch().findViewById(R.id.ad_view_home).getVisibility());

        // Reset in finally so a failed click cannot leave the purchase flag on for later tests.
        BillingStandIn.setPurchased(true);
        try {
            screen.findViewById(R.id.button_rempve_ads).performClick();
        } finally {
            BillingStandIn.setPurchased(false);
        }
        assertEquals(screen.getString(R.string.remove_ads_done), details.getText().toString());
        // A home screen launched after the purchase hides its ad.
        assertEquals(View.GONE, HomeScreenTest.launch().findViewById(R.id.ad_view_home).getVisibility());
    }
}
