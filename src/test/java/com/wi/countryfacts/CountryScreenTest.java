/*
 * Drives the country list, a country's screen and its drawer pages through Robolectric, after the
 * shared test servers have started once for the class. Each screen is reached as a user would
 * reach it. The test taps on the previous screen, then takes the intent Robolectric recorded and
 * builds the next activity from it, because nothing starts on its own. Helpers idle the main
 * looper after each step, so posted work such as list layout and fragment commits has run before
 * the asserts read views. Pages and fact rows are found by drawer id and by heading text.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountryFactsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.wi.utils.CountryUtils;
import com.wi.widget.CountryListView;
import com.wi.widget.RankedItem;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoViewAttacher;

@RunWith(RobolectricTestRunner.class)
public class CountryScreenTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test in this class.
        Servers.start();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home screen -> main_button_overview -> the country list. */
    private static CountryListView openList() {
        MainActivity home = HomeScreenTest.launch();
        // The click only records an intent; the list activity is built from it on the next lines.
        home.findViewById(R.id.main_button_overview).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ListCountriesActivity list = Robolectric.buildActivity(ListCountriesActivity.class, intent).setup().get();
        idle();
        return list.findViewById(R.id.listview);
    }

    /** Taps the row at a position; returns the screen the tap opened. */
    private static Intent tap(CountryListView lv, int position) {
        // performItemClick needs the row's view, which lives at a child index, not at the adapter
        // position. The index is the position minus the first visible position, so the row must be
        // on screen (for example, position 40 with 35 first visible is child 5).
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
        // The list's context is its activity, so the screen the tap started is read from that
        // activity's record.
        return shadowOf((android.app.Activity) lv.getContext()).getNextStartedActivity();
    }

    private static ShowCountryActivity openCountry(String code) {
        CountryListView lv = openList();
        int position = 0;
        // Linear search through the ranked items for the given country code; it relies on the code
        // being in the list.
        while (!((RankedItem) lv.getItemAtPosition(position)).getCode().equals(code))
            position++;
        // Scrolls the row into view so tap can find its child view; the idle lets the list lay the
        // rows out first.
        lv.setSelection(position);
        idle();
        ShowCountryActivity screen = Robolectric.buildActivity(ShowCountryActivity.class, tap(lv, position)).setup().get();
        idle();
        return screen;
    }

    /** Picks a drawer entry as the user does. */
    private static View page(ShowCountryActivity screen, int navId) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        idle();
        // Returns the root view of whatever fragment the drawer choice put in the container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The fact row under a heading, or null. */
    private static View row(View page, String heading) {
        // Only rows the RecyclerView has laid out are children, so a heading below the visible
        // rows gives null.
        RecyclerView list = page.findViewById(R.id.item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCiaHeading)).getText().toString().equals(heading))
                return row;
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void countryListShowsRankedCountriesJumpsByLetterAndOpensTheTappedCountry() {
        CountryListView lv = openList();
        // Population order: China is first, the United States second.
        assertEquals("ch", ((RankedItem) lv.getItemAtPosition(0)).getCode());
        assertEquals("us", ((RankedItem) lv.getItemAtPosition(1)).getCode());
        View first = lv.getChildAt(0);
        assertEquals("China", text(first, R.id.tv_countryname));
        assertEquals("1", text(first, R.id.tv_ranking_position));
        assertEquals("1.4 billion persons", text(first, R.id.tv_country_sort_info));
        assertNotNull(((ImageView) first.findViewById(R.id.iv_countryflag)).getDrawable());

        // A drag shows the index strip; a touch on its letter S jumps to the first S country.
        float x = lv.getWidth() / 2f;
        // The down, two moves and up form an upward drag, which makes the list show its letter
        // index strip.
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, 300));
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 200));
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 100));
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, 100));
        // Advances the looper clock by 500 ms so the strip's timed work has run before the strip
        // is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float density = lv.getResources().getDisplayMetrics().density;
        // Height of one letter band: the list height less 20 dp at the top and bottom, split over
        // 26 letters.
        float band = (lv.getHeight() - 40 * density) / 26;
        float stripX = lv.getWidth() - 20 * density;
        // S is letter index 18, so 18.5 bands below the 20 dp top margin is the middle of its
        // band; the x is 20 dp in from the right edge, where the strip is.
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, stripX, 20 * density + 18.5f * band));
        idle();
        lv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, stripX, 20 * density + 18.5f * band));
        idle();
        // After the jump the first visible row is the first country whose name starts with S.
        int position = lv.getFirstVisiblePosition();
        RankedItem jumped = (RankedItem) lv.getItemAtPosition(position);
        assertEquals("South Africa", jumped.getName());

        Intent opened = tap(lv, position);
        assertEquals(ShowCountryActivity.class.getName(), opened.getComponent().getClassName());
        // Opening a country also stores its code as the selected country; the default resource is
        // only the fallback.
        assertEquals("sf", CountryUtils.getStringPref(lv.getContext(), R.string.key_selected_country, R.string.default_country_abbreviation));
    }

    @Test
    public void countryScreenShowsSectionFactsWithCompareLinksAndImageIcons() {
        ShowCountryActivity screen = openCountry("nl");
        // The action bar title is the country name, and the first page shown is the introduction.
        assertEquals("Netherlands", screen.getSupportActionBar().getTitle().toString());
        View intro = screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(text(row(intro, "Background"), R.id.tvCiaDetailInfo).startsWith("Founding member of NATO"));

        View people = page(screen, R.id.nav_people_and_society);
        View population = row(people, "Population");
        assertEquals("17,772,378 (2024 est.)", text(population, R.id.tvCiaDetailInfo));
        // Ranked facts show a compare link with the country's rank; unranked facts such as
        // Languages hide it.
        assertEquals("compare 71", text(population, R.id.tvRanking));
        assertEquals(View.GONE, row(people, "Languages").findViewById(R.id.tvRanking).getVisibility());

        View geography = page(screen, R.id.nav_geography);
        // Facts with an image have a visible image button, and facts without one have it gone.
        assertEquals(View.VISIBLE, row(geography, "Location").findViewById(R.id.iv_button).getVisibility());
        assertEquals(View.GONE, row(geography, "Area").findViewById(R.id.iv_button).getVisibility());
    }

    @Test
    public void factsAdapterShowsOnlyPresentKeysThatAreNotRanks() {
        // The selected country is set before the adapter is built, so the key lookups below use
        // nl.
        CountryUtils.setStringPref(RuntimeEnvironment.getApplication(), R.string.key_selected_country, "nl");
        // nl.txt has Area, Capital and R_RANK_Area, but no Coastline.
        String[] keys = {"Area", "Coastline", "R_RANK_Area", "Capital"};
        // Of the four keys, Coastline is missing from the data and R_RANK_Area is a rank entry, so
        // Area and Capital give the count of 2.
        assertEquals(2, new CountryFactsAdapter(RuntimeEnvironment.getApplication(), keys).getItemCount());
    }

    @Test
    public void ownMapPageShowsTheCountryMapWithPinchZoom() {
        ImageView image = page(openCountry("nl"), R.id.action_show_from_space).findViewById(R.id.iv_earth);
        assertNotNull(image.getDrawable());
        // The image takes its touch handling from PhotoViewAttacher, which provides the pinch
        // zoom.
        assertTrue(shadowOf(image).getOnTouchListener() instanceof PhotoViewAttacher);
    }

    @Test
    public void offlineMapPageGetsTilesCapitalMarkerAndCamera() {
        ShowCountryActivity screen = openCountry("nl");
        page(screen, R.id.nav_map_of_country);
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // A one-slot array lets the anonymous callback hand the map back to the test method.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling delivers the onMapReady callback, so map[0] is set before it is used.
        idle();
        // Zoom 4 tile of the Netherlands, read from the map assets.
        assertNotNull(map[0].getTileOverlays().get(0).getTileProvider().getTile(8, 5, 4));
        Marker capital = map[0].getMarkers().get(0);
        assertEquals("Amsterdam", capital.getTitle());
        assertEquals(52.367, capital.getPosition().latitude, 0.001);
        assertEquals(4.9, capital.getPosition().longitude, 0.001);
        assertEquals(52.5, map[0].getCameraPosition().target.latitude, 0.001);
        assertEquals(5.75, map[0].getCameraPosition().target.longitude, 0.001);
        // The camera is centred on the country at zoom 4, not on the capital marker.
        assertEquals(4f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void photoPageListsTheCountrysPhotosWithCaptions() {
        ViewGroup photos = page(openCountry("nl"), R.id.nav_photos).findViewById(R.id.photo_list);
        // Two photos are expected for nl, in this order, each with its caption.
        assertEquals(2, photos.getChildCount());
        assertEquals("Canal houses in Amsterdam", text(photos.getChildAt(0), R.id.tv_photo_description));
        assertEquals("Windmills at Kinderdijk", text(photos.getChildAt(1), R.id.tv_photo_description));
    }
}
