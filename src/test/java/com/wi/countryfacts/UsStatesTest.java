/*
 * Robolectric tests for the US states list: each row's flag, name and local time, search
 * filtering, opening a state's screen with its facts, map and image, and the menu. Joda-Time's
 * clock is fixed by some tests and put back after each test. Lists are measured and laid out at a
 * fixed size so that Robolectric creates their visible row views. Search results arrive through
 * AsyncTask, so search polls until the row count matches, and typeWhileShown waits for the serial
 * executor without letting the main looper hand the results over.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.wi.countryfacts.menu.KtAboutActivity;
import com.wi.utils.CountryUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UsStatesTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    @After
    public void systemClock() {
        // Puts Joda-Time back on the system clock so a fixed time cannot leak into other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early with the class name if the screen started is not the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets work posted during setup finish before the test inspects the screen.
        idle();
        return activity;
    }

    /** Home screen, button "US states". */
    static ListUsStatesActivity open() {
        MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.main_button_us_states).performClick();
        return next(home, ListUsStatesActivity.class);
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** The list as laid out on the screen. */
    static ListView rows(Activity activity) {
        return laidOut(activity.findViewById(R.id.listview), 800);
    }

    /** Lays a list out 480 pixels wide and this high, so that its visible rows exist. */
    public static <V extends ViewGroup> V laidOut(V list, int height) {
        // Without a measure and layout pass a ListView has no child rows, and getChildAt returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    public static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Types the query and waits until the list shows the expected number of states. */
    static SearchView search(Activity activity, String query, int expected) throws InterruptedException {
        SearchView searchView = (SearchView) menu(activity).findItem(R.id.action_search).getActionView();
        // Passing false changes the text without submitting it.
        searchView.setQuery(query, false);
        long end = System.currentTimeMillis() + 10000;
        // rows lays the list out again on every pass, so newly delivered results become child
        // rows.
        while (rows(activity).getCount() != expected) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
        return searchView;
    }

    /** Types the query and waits until its search has run in the background, not yet handed over. */
    static void typeWhileShown(Activity activity, String query) throws InterruptedException {
        ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when this marker runs, the search
        // queued before it has done its background step; its result still waits on the main
        // looper, which is not idled here.
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }

    static void submit(SearchView searchView) {
        ((TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void listShowsFlagNameAndLocalTimeRefreshedEachMinute() {
        // At 18:30 UTC Alabama shows 12:30 (six hours behind) and Alaska shows 09:30 (nine hours
        // behind).
        DateTimeUtils.setCurrentMillisFixed(1705343400000L); // 2024-01-15 18:30 UTC
        ListUsStatesActivity activity = open();
        ListView list = rows(activity);
        assertEquals(50, list.getCount());
        assertEquals("Alabama", text(list, 0, R.id.tv_countryname));
        assertEquals("[12:30] Ala.", text(list, 0, R.id.tv_country_details));
        assertEquals("Alaska", text(list, 1, R.id.tv_countryname));
        assertEquals("[09:30] Alaska", text(list, 1, R.id.tv_country_details));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_countryflag)).getDrawable());

        // Sixty seconds later, so the next minute is 12:31 in Alabama.
        DateTimeUtils.setCurrentMillisFixed(1705343460000L);
        // The minute tick broadcast makes the list refresh its times.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("[12:31] Ala.", text(rows(activity), 0, R.id.tv_country_details));
    }

    @Test
    public void searchFiltersSubmitOpensTheOnlyMatchClearingShowsAll() throws Exception {
        ListUsStatesActivity activity = open();
        // Upper case still matches: four state names start with "New".
        search(activity, "NEW", 4);
        ListView list = rows(activity);
        for (int i = 0; i < 4; i++)
            assertTrue(text(list, i, R.id.tv_countryname).startsWith("New "));

        search(activity, "", 50);
        // The full list is back in the state row layout, as first shown.
        assertNull(rows(activity).getChildAt(0).findViewById(R.id.tv_ranking_position));

        // Only one state matches, so submitting opens it and stores its code as the selected
        // state.
        submit(search(activity, "York", 1));
        next(activity, WaitForShowStateActivity.class);
        assertEquals("NY", CountryUtils.getStringPref(activity, R.string.key_selected_state, R.string.app_name));
    }

    @Test
    public void searchIgnoresCaseMatchesSubstringsAndAnEmptyQueryShowsAll() throws Exception {
        ListUsStatesActivity activity = open();
        submit(search(activity, "nEw", 4));
        // Several matches: the submit opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        search(activity, "ota", 3);
        // Substring matches, sorted by name: Minnesota comes before North Dakota and South Dakota.
        assertEquals("Minnesota", text(rows(activity), 0, R.id.tv_countryname));
        // A query of blanks counts as empty and shows all 50.
        search(activity, "   ", 50);
    }

    @Test
    public void aRunningSearchLeavesTheShownRowsAndWhatATapOpens() throws Exception {
        ListUsStatesActivity activity = open();
        // The search has run but its results are not yet shown, so the list still holds all 50
        // states.
        typeWhileShown(activity, "NEW");
        ListView list = rows(activity);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Row 1 of the full list, Alaska, is what the tap opens, not row 1 of the pending results.
        assertEquals("AK", CountryUtils.getStringPref(activity, R.string.key_selected_state, R.string.app_name));

        search(activity, "NEW", 4);
        typeWhileShown(activity, "York");
        // Still the four earlier matches while the new result waits on the looper; idling hands it
        // over and leaves one row.
        assertEquals(4, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        idle();
        assertEquals(1, rows(activity).getCount());
    }

    @Test
    public void tappingAStateShowsQuickFactsMapAndMapImage() {
        ListUsStatesActivity list = open();
        ListView rows = rows(list);
        // Row 1 of the unfiltered list is Alaska.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        WaitForShowStateActivity state = next(list, WaitForShowStateActivity.class);
        assertEquals("Alaska", state.getSupportActionBar().getTitle());
        WebView facts = state.findViewById(R.id.wv_quickfacts);
        // Quick facts load from a packaged asset named after the state code.
        assertEquals("file:///android_asset/quickfacts/AK.html", shadowOf(facts).getLastLoadedUrl());

        menu(state).performIdentifierAction(R.id.nav_map_of_state, 0);
        idle();
        assertEquals(View.VISIBLE, state.findViewById(R.id.layout_google_map).getVisibility());
        Fragment page = state.getSupportFragmentManager().findFragmentById(R.id.container);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(58.3, marker.getPosition().latitude, 1e-4);
        assertEquals(-134.4167, marker.getPosition().longitude, 1e-4);
        assertEquals("Alaska", marker.getTitle());

        menu(state).performIdentifierAction(R.id.nav_own_map, 0);
        idle();
        assertEquals(View.VISIBLE, state.findViewById(R.id.layout_image).getVisibility());
        assertNotNull(((ImageView) state.findViewById(R.id.iv_earth)).getDrawable());
    }

    @Test
    public void menuOpensSettingsAboutRemoveAdsAndSettingsRebuildsTheList() {
        ListUsStatesActivity activity = open();
        menu(activity).performIdentifierAction(R.id.action_about, 0);
        assertEquals(KtAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(activity).performIdentifierAction(R.id.action_remove_ads, 0);
        assertEquals(RemoveAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(activity).performIdentifierAction(R.id.action_settings, 0);
        // Settings is started for a result, which comes back below.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());

        // An OK result from settings makes the list finish and start a new list, which shows all
        // 50 states again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(50, rows(next(activity, ListUsStatesActivity.class)).getCount());
    }
}
